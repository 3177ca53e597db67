package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend invitations and agreements, kept in the new_friends_msgs table. An InviteMessage keeps the
 * sender's IM id in reason, the request text in groupId, the sender's nickname in fromUser and
 * avatar URL in toUser; these are stored in username, groupid, user_nick and user_avatar. The row
 * id comes back as the message's count, which updateByMsgId takes.
 */
public class ChatMessageManager {

	private static final String TABLE = "new_friends_msgs";

	private ChatDbHelper dbHelper;

	public ChatMessageManager(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}

	/**
	 * Inserts the message and sets its count to the new row id. Returns that id, or -1 when the
	 * database is not open or the insert fails.
	 */
	public synchronized int saveInviteMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int id = -1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("username", message.getReason());
			values.put("groupid", message.getGroupId());
			values.put("groupname", message.getNote());
			values.put("reason", message.getExtra());
			values.put("user_nick", message.getFromUser());
			values.put("user_avatar", message.getToUser());
			values.put("time", String.valueOf(message.getTime()));
			if (message.getState() != null) {
				values.put("status", message.getState().ordinal());
			}
			values.put("isInviteFromMe", 0);
			id = (int) db.insert(TABLE, null, values);
			if (id != -1) {
				message.setCount(id);
			}
		}
		return id;
	}

	/** Same as saveInviteMessage. */
	public int saveMessage(InviteMessage message) {
		return saveInviteMessage(message);
	}

	/**
	 * All stored invitations, newest first.
	 */
	public synchronized List<InviteMessage> getMessagesList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<InviteMessage> messages = new ArrayList<InviteMessage>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE + " order by id desc", null);
			InviteStatus[] states = InviteStatus.values();
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setCount(cursor.getInt(cursor.getColumnIndex("id")));
				msg.setReason(cursor.getString(cursor.getColumnIndex("username")));
				msg.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
				msg.setNote(cursor.getString(cursor.getColumnIndex("groupname")));
				msg.setExtra(cursor.getString(cursor.getColumnIndex("reason")));
				msg.setFromUser(cursor.getString(cursor.getColumnIndex("user_nick")));
				msg.setToUser(cursor.getString(cursor.getColumnIndex("user_avatar")));
				String time = cursor.getString(cursor.getColumnIndex("time"));
				try {
					msg.setTime(Long.parseLong(time));
				} catch (NumberFormatException e) {
					msg.setTime(0);
				}
				int statusIndex = cursor.getColumnIndex("status");
				if (!cursor.isNull(statusIndex)) {
					int status = cursor.getInt(statusIndex);
					if (status >= 0 && status < states.length) {
						msg.setState(states[status]);
					}
				}
				messages.add(msg);
			}
			cursor.close();
		}
		return messages;
	}

	/** Same as getMessagesList. */
	public List<InviteMessage> getMessages() {
		return getMessagesList();
	}

	/**
	 * Deletes every invitation from the given sender (the IM id kept in the message's reason).
	 */
	public synchronized void deleteByMsgId(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE, "username = ?", new String[] { from });
		}
	}

	/**
	 * Updates the row whose id is the message's count.
	 */
	public synchronized void updateByMsgId(int id, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.update(TABLE, values, "id = ?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Deletes every stored invitation.
	 */
	public synchronized void deleteAll() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE, null, null);
		}
	}
}
