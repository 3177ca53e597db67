/*
 * Reads and writes the uers contact table of the current account's database, mapping each row to
 * and from a ChatContact. A lookup of an unknown username returns a placeholder contact.
 * getAllContacts also works out each contact's sort letter for an alphabetical index, and
 * replaceAll swaps the whole table for a new list. Every method takes the database from the shared
 * helper and skips its query when the database is not open.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactDao {

	private ChatDbHelper dbHelper;

	public ContactDao(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}

	// 根据用户名取出联系人信息
	public ChatContact getContact(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The contact is created before the query so that one is always returned. If the database
		// is closed its fields stay unset.
		ChatContact user = new ChatContact();
		if (db.isOpen()) {
			Cursor cursor = db
					.rawQuery("select * from uers where username =?",
							new String[] { username });
			// username is the primary key, so at most one row can match.
			if (cursor.moveToNext()) {
				String userName = cursor.getString(cursor
						.getColumnIndex("username"));
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				String avatarUrl = cursor.getString(cursor
						.getColumnIndex("avatarUrl"));
				String avatarName = cursor.getString(cursor
						.getColumnIndex("avatarName"));
				String friendNickname = cursor.getString(cursor
						.getColumnIndex("note"));
				String userNo = cursor.getString(cursor
						.getColumnIndex("userNo"));
				user.setUsername(userName);
				user.setNick(nick);
				user.setAvatarFileName(avatarName);
				user.setAvatarUrl(avatarUrl);
				user.setFriendNickname(friendNickname);
				user.setUserNo(userNo);
			} else {
				// On a miss the requested username is kept and the other fields are set to empty
				// strings, so callers can still show someone who is not stored locally.
				user.setUsername(username);
				user.setNick("");
				user.setAvatarFileName("");
				user.setAvatarUrl("");
				user.setFriendNickname("");
				user.setUserNo("");
			}
			cursor.close();
		}
		return user;
	}

	// 返回所有联系人
	public Map getAllContacts() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map users = new HashMap();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from uers", null);
			while (cursor.moveToNext()) {
				String username = cursor.getString(cursor
						.getColumnIndex("username"));
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				String avatarUrl = cursor.getString(cursor
						.getColumnIndex("avatarUrl"));
				String avatarName = cursor.getString(cursor
						.getColumnIndex("avatarName"));
				String friendNickname = cursor.getString(cursor
						.getColumnIndex("note"));
				String userNo = cursor.getString(cursor
						.getColumnIndex("userNo"));
				ChatContact user = new ChatContact();
				user.setUsername(username);
				user.setNick(nick);
				user.setAvatarUrl(avatarUrl);
				user.setAvatarFileName(avatarName);
				user.setFriendNickname(friendNickname);
				user.setUserNo(userNo);
				// The sort letter is set only here and not in getContact, so only contacts loaded
				// through this method carry one.
				setInitial(username, user);
				users.put(username, user);
			}
			cursor.close();
			return users;
		} else {
			return users;
		}
	}

	/**
	 * 保存联系人到数据表
	 * 
	 * @param contact
	 */
	public void saveContact(ChatContact contact) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", contact.getUsername());
		if (contact.getNick() != null)
			values.put("nick", contact.getNick());
		if (contact.getAvatarUrl() != null)
			values.put("avatarUrl", contact.getAvatarUrl());
		if (contact.getAvatarFileName() != null)
			values.put("avatarName", contact.getAvatarFileName());
		if (contact.getFriendNickname() != null)
			values.put("note", contact.getFriendNickname());
		if (contact.getUserNo() != null)
			values.put("userNo", contact.getUserNo());

		if (db.isOpen()) {
			// insert does not replace an existing row. If the username is already stored, the key
			// conflict makes insert return -1 and the old row stays unchanged.
			db.insert("uers", null, values);
		}
	}

	/**
	 * Builds the index letter from the friend note when it is set, otherwise from the username.
	 * Four fixed item usernames get an empty letter and a header starting with a digit gets "#".
	 * Otherwise the first letter of PinyinUtil's output is upper-cased, and anything outside a–z
	 * becomes "#". For example, a note "9lives" gives "#".
	 */
	protected void setInitial(String username, ChatContact user) {
		String header;
		if(!TextUtils.isEmpty(user.getFriendNickname())){
			header = user.getFriendNickname();
		} else{
			header = user.getUsername();
		}

		// These usernames get an empty letter instead of one derived from a name.
		if (username.equals("item_apply_verification")
				|| username.equals("item_add_notification")
				|| username.equals("item_notifications")
				|| username.equals("item_attention")) {
			user.setSortLetter("");
		} else {
			if (Character.isDigit(header.charAt(0))) {
				user.setSortLetter("#");
			} else {
				user.setSortLetter(PinyinUtil.toPinyin(header).substring(0, 1).toUpperCase());
				char[] letter = user.getSortLetter().toLowerCase().toCharArray();
				
				// 97 and 122 are the char codes of 'a' and 'z'. The letter is lower-cased first,
				// so any first character outside a–z maps to "#".
				if( letter[0] < 97 || letter[0] > 122){
					user.setSortLetter("#");
				}
			}
		}
	}

	/**
	 * 更新昵称
	 * 
	 * @param username
	 * @param friendNickname
	 */
	public void updateNote(String username, String friendNickname) {
		// A null note is ignored rather than clearing the column. An empty string clears it, and
		// setInitial then falls back to the username.
		if (friendNickname == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("note", friendNickname);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.update("uers", values, "username = ?", new String[] { username });
		}

	}

	/**
	 * 先清空数据表然后新增数据
	 * @param users
	 */
	public void replaceAll(List users) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clearing first drops contacts that are missing from the new list. If the list holds
			// a username twice, only its first entry is stored, because the later insert hits the
			// key.
			db.delete("uers", null, null);
			for (Iterator iterator = users.iterator(); iterator.hasNext();) {
				ChatContact user = (ChatContact) iterator.next();
				ContentValues values = new ContentValues();
				values.put("username", user.getUsername());
				if (user.getNick() != null)
					values.put("nick", user.getNick());
				if (user.getAvatarFileName() != null)
					values.put("avatarName", user.getAvatarFileName());
				if (user.getAvatarUrl() != null)
					values.put("avatarUrl", user.getAvatarUrl());
				if (user.getFriendNickname() != null)
					values.put("note", user.getFriendNickname());
				if (user.getUserNo() != null)
					values.put("userNo", user.getUserNo());
				db.insert("uers", null, values);
			}
		}
	}

	public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete("uers", "username = ?", new String[] { username });
		}
	}

}
