/*
 * Persists notice invitation and application records in the notice_invite_message table and reads
 * them back. The two save methods fill the same nine columns from different message attributes:
 * one from the notice's own attributes, the other from the claimer's. As a result, queryAll
 * returns both kinds of row mixed in one list. The update, delete and msgId query methods pick
 * rows by the chat message id, while updateAll, deleteAll and the list queries touch every row.
 * Each method fetches the database from the helper on every call and does nothing, or returns an
 * empty list, when it is not open.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.List;

/**
 * notice邀请消息的数据库操作类
 */
public class NoticeInviteDao {

	/**
	 * Supplies the readable and writable database for every method here; set once in the
	 * constructor from ChatDbHelper.getInstance.
	 */
	private ChatDbHelper dbHelper;

	public NoticeInviteDao(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}

	/**
	 * 保存notice邀请消息，申请人信息取自消息中的notice属性
	 * @param msg
	 * @param status
	 *            申请状态
	 * @param isRead
	 *            是否已读
	 */
	public void saveNoticeInvite(EMMessage msg, String status, String isRead) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// For this kind of row the applicant name and hxid are stored as empty strings, so
			// readers of queryAll cannot rely on those two fields for notice-sourced entries.
			ContentValues values = new ContentValues();
			// The insert sits inside the try, so if any attribute is missing, getStringAttribute
			// throws, the trace is printed and no row is written.
			try {
                // notice所有者的学号
                values.put("claimerNo", msg.getStringAttribute("noticeIdOwnerNo"));
				// 申请关注者的姓名
				values.put("claimerName","");
				// 申请关注者的hxid
				values.put("claimerHxId","");
                // 头像
                values.put("avatar", msg.getStringAttribute("noticeAvatar"));
                // 申请的noticeId
                values.put("applyTo", msg.getStringAttribute("noticeId"));
                // 消息id msgId
                values.put("msgId", msg.getMsgId());
                // 申请状态
                values.put("status", status);
                // 申请关注的notice的名字
                values.put("noticeName", msg.getStringAttribute("noticeName"));
                // 该申请是否已读
                values.put("isRead", isRead);
                // The status and isRead strings are stored exactly as passed; updateByMsgId and
                // updateAll change them later.
                db.insert("notice_invite_message", null, values);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * 保存他人申请关注的邀请消息，申请人信息取自消息中的claimer属性
     * @param msg
     * @param noticeName
     *            申请关注的notice的名字
     * @param status
     *            申请状态
     * @param isRead
     *            是否已读
     */
    public void saveClaimInvite(EMMessage msg, String noticeName, String status, String isRead) {
        // Unlike saveNoticeInvite, every claimer column is read from the message, and noticeName
        // comes from the caller rather than an attribute; applyTo holds the applyToNo attribute
        // instead of a notice id.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            try {
                // 申请关注者的学号
                values.put("claimerNo", msg.getStringAttribute("claimerNo"));
                // 申请关注者的姓名
                values.put("claimerName", msg.getStringAttribute("claimerName"));
                // 申请关注者的hxid
                values.put("claimerHxId", msg.getStringAttribute("claimerHxId"));
                // 申请关注者的头像
                values.put("avatar", msg.getStringAttribute("claimerAvatar"));
                // 申请关注的对象applyToNo
                values.put("applyTo", msg.getStringAttribute("applyToNo"));
                // 消息id msgId
                values.put("msgId", msg.getMsgId());
                // 申请状态
                values.put("status", status);
                // 申请关注的notice的名字
                values.put("noticeName", noticeName);
                // 该申请是否已读
                values.put("isRead", isRead);
                // Reached only after all five attribute reads succeed, so a missing attribute
                // leaves the table unchanged.
                db.insert("notice_invite_message", null, values);
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }

	/**
     * 查询所有邀请消息
	 *
	 * @return
	 */
	public List<ChatEntry> queryAll() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<ChatEntry> entries = new ArrayList<ChatEntry>();
		if (db.isOpen()) {
			// select * keeps every column reachable by name; no ORDER BY is given, so rows come
			// back in SQLite's own order.
			Cursor cursor = db.rawQuery("select * from notice_invite_message", null);

			while (cursor.moveToNext()) {
				String claimerNo = cursor.getString(cursor.getColumnIndex("claimerNo"));
				String claimerName = cursor.getString(cursor.getColumnIndex("claimerName"));
				String claimerHxId = cursor.getString(cursor.getColumnIndex("claimerHxId"));
				String claimerAvatar = cursor.getString(cursor.getColumnIndex("avatar"));
                String applyTo = cursor.getString(cursor.getColumnIndex("applyTo"));
				String status = cursor.getString(cursor.getColumnIndex("status"));
                String noticeName = cursor.getString(cursor.getColumnIndex("noticeName"));
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                String isRead = cursor.getString(cursor.getColumnIndex("isRead"));

                // ChatEntry's constructor takes noticeName before status and the avatar last, an
                // order different from the column reads above; keep the two in step if either
                // changes.
                ChatEntry chatEntry = new ChatEntry(claimerNo,claimerName,claimerHxId,applyTo,noticeName,status,msgId,isRead,claimerAvatar);

				entries.add(chatEntry);

			}
			// Only the cursor is released here; the database stays open for later calls.
			cursor.close();
		}
		return entries;
	}

	/**
	 * 用给定的值更新所有邀请消息
	 * @param values
	 */
	public void updateAll(ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// A null where clause applies the values to every row, e.g. a ContentValues holding
			// only isRead sets that column on all invites and leaves the other columns as they
			// were.
			db.update("notice_invite_message", values, null, null);
		}
	}

	/**
	 * 更新消息状态
	 * @param msgId
	 * @param values
	 */
	public void updateByMsgId(String msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Only rows whose msgId equals the argument change; an unknown msgId updates nothing
			// and raises no error.
			db.update("notice_invite_message", values, "msgId = ?", new String[]{msgId});
		}
	}

    /**
     * 根据消息id删除邀请消息
     * @param msgId
     */
    public void deleteByMsgId(String msgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // The msgId is bound rather than spliced into the SQL, and if several rows share it,
            // all of them are removed.
            db.execSQL("delete from notice_invite_message where msgId=?", new Object[]{msgId});
        }
    }

	/**
	 * 查询所有邀请消息的msgId
	 *
	 * @return
	 */
	public List<String> queryMsgIds() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> msgIds = new ArrayList<>();
		if (db.isOpen()) {
			// One entry per row, so a msgId saved twice appears twice.
			Cursor cursor = db.rawQuery("select msgId from notice_invite_message", null);
			while (cursor.moveToNext()) {
				String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
				msgIds.add(msgId);
			}
			cursor.close();
		}
		return msgIds;
	}

	/**
	 * 查询所有邀请消息的isRead
	 *
	 * @return
	 */
	public List<String> queryReadStates() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> results = new ArrayList<>();
		if (db.isOpen()) {
			// Returns the raw isRead strings, one per row, with nothing linking each back to its
			// message.
			Cursor cursor = db.rawQuery("select isRead from notice_invite_message", null);
			while (cursor.moveToNext()) {
				String state = cursor.getString(cursor.getColumnIndex("isRead"));
				results.add(state);
			}
			cursor.close();
		}
		return results;
	}

	/**
	 * 删除邀请消息
	 */
	public void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// SQLiteDatabase.delete treats an empty where clause like none, so every row in the
			// table is removed.
			db.delete("notice_invite_message", "", null);
		}
	}

}
