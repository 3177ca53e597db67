/*
 * Owns the per-account SQLite file that the chat DAOs share. getInstance hands out one helper and
 * swaps it when the account-derived file name or the application context changes, while onCreate
 * and onUpgrade define the schema. Each DAO stores the helper it got when it was constructed and
 * opens the database from it on every call. A DAO built before an account switch therefore keeps
 * whichever helper existed when it was built.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

public class ChatDbHelper extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade on existing files, while new files go through onCreate, so
	 * onCreate must always build the full current schema.
	 */
	private static final int DATABASE_VERSION = 5;
	private static ChatDbHelper instance;
	/**
	 * Kept so that getInstance can detect, by identity, that a different application context is in
	 * use.
	 */
	private final Context owner;

	private ChatDbHelper(Context context) {

		super(context, getDbName(), null, DATABASE_VERSION);
		owner = context;

	}

	/**
	 * There is one helper per process, built with the application context so that no activity is
	 * held. It is built again when the current account (the database name) or the application
	 * changes.
	 */
	public static ChatDbHelper getInstance(Context context) {

		// The account is read again on every call, so switching accounts gives a new file name and
		// a fresh helper. The old helper is closed first so its open database is released.
		if (instance == null || !getDbName().equals(instance.getDatabaseName())
				|| instance.owner != context.getApplicationContext()) {
			if (instance != null) {
				instance.close();
			}
			instance = new ChatDbHelper(context.getApplicationContext());
		}
		return instance;

	}

	// 每个账号使用单独的数据库文件
	private static String getDbName() {
		// For example, account "123" gives "123_renvarel.db".
		return MyApplication.getInstance().getUserInfo().getAccount()
				+ "_renvarel.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The DAOs rely on these key columns: username keys uers, id keys im_users, and msgId keys
		// the notice tables, so inserting a duplicate key fails.
		db.execSQL("CREATE TABLE uers (nick TEXT, avatarName TEXT, avatarUrl TEXT, note TEXT, userNo TEXT, username TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, user_nick TEXT, user_avatar TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ");
		db.execSQL("CREATE TABLE publish_notice (noticeId TEXT,noticeName TEXT,noticeMsgId TEXT,toUserId TEXT,toUsername TEXT,msgTitle TEXT,msgTime TEXT,msgId TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE receive_notice (noticeId TEXT,noticeOwnerNo TEXT,noticeOwner TEXT,noticeName TEXT,msgId TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE notice_invite_message (claimerNo TEXT, claimerName TEXT, applyTo TEXT, avatar TEXT, noticeName TEXT, status TEXT, isRead TEXT, claimerHxId TEXT, msgId TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE reply_notice_message (toMsgId TEXT, msgId TEXT, belongToId TEXT, noticeId TEXT, msgContent TEXT, fromUserNick TEXT, fromUserNo TEXT, fromUserId TEXT);");
		db.execSQL("CREATE TABLE im_users (name TEXT, note TEXT, avatarName TEXT, avatarUrl TEXT, id TEXT PRIMARY KEY);");
		db.execSQL("CREATE TABLE stranger (id TEXT PRIMARY KEY);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade that starts from version 4 adds the stranger table, and any other
		// starting version gets no schema change. Each new version step needs its own branch here.
		if(oldVersion == 4){
			db.execSQL("CREATE TABLE stranger (id TEXT PRIMARY KEY);");
		}
	}

}
