/*
 * Records notices this user has sent and reads them back per notice or per message. Each row is
 * one sent message to one recipient and is keyed by its msgId. Rows sharing a noticeMsgId are one
 * message sent to several people, and rows sharing a noticeId belong to one notice. saveNotice
 * writes a row after each send, and isMsgSaved reports whether a msgId already has a row. The
 * deletes remove a whole notice or a single message together with all its recipients.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishNoticeDao {
	
	private ChatDbHelper dbHelper;
	
	public PublishNoticeDao(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}
	
	/**取得所有发布的通知列表*/
	public List getNotices() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List noticeList = new ArrayList();
		if (db.isOpen()) {
			// With select * and group by noticeId, SQLite returns one row per notice and fills the
			// other columns from one row of the group. noticeName and toUserId therefore come from
			// a single, unspecified message.
			Cursor cursor = db.rawQuery("select * from publish_notice group by noticeId", null);
			while(cursor.moveToNext()) {
				Map map = new HashMap();
				map.put("noticeId", cursor.getString(cursor.getColumnIndex("noticeId")));
				map.put("noticeName", cursor.getString(cursor.getColumnIndex("noticeName")));
				map.put("toUserId", cursor.getString(cursor.getColumnIndex("toUserId")));
				noticeList.add(map);
			}
			cursor.close();
		}
		return  noticeList;
	}
	
	/**取得一条通知的概要信息*/
	public Map getNoticeSummary(String noticeId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map map = new HashMap();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from publish_notice where noticeId =?", new String[]{noticeId});
			// moveToLast takes the final row of an unordered query, so title and time come from
			// whichever row SQLite returns last. An unknown noticeId leaves the map empty.
			if(cursor.moveToLast()) {
				map.put("title", cursor.getString(cursor.getColumnIndex("msgTitle")));
				map.put("time", cursor.getString(cursor.getColumnIndex("msgTime")));
			}
			cursor.close();
		}
		return map;
	}
	
	/**保存成功发送的通知信息*/
	public void saveNotice(EMMessage eMsg, String toUsername) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			try {
				// If an attribute read throws, the values put so far are still inserted below, so
				// the row can lack the later columns.
				values.put("noticeId", eMsg.getStringAttribute("noticeId"));
				values.put("noticeName", eMsg.getStringAttribute("noticeName"));
				values.put("noticeMsgId", eMsg.getStringAttribute("noticeMsgId"));
				values.put("toUserId", eMsg.getTo());
				values.put("toUsername", toUsername);
				values.put("msgTitle", eMsg.getStringAttribute("title"));
				// getMsgTime gives a long, but the column is TEXT, so readers get the time back as
				// a string.
				values.put("msgTime", eMsg.getMsgTime());
				values.put("msgId", eMsg.getMsgId());
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			// msgId is the primary key, so saving the same message twice fails this insert and
			// keeps the first row. isMsgSaved lets callers check first.
			db.insert("publish_notice", null, values);
		}
	}
	
	/**根据noticeId获取该通知下所有信息的msgId*/
	public List getMsgIdsByNoticeId(String noticeId) {
		List list = new ArrayList();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from publish_notice where noticeId=?", new String[]{noticeId});
			while(cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("msgId")));
			}
			cursor.close();
		}
		return list;
	}
	
	/**根据noticeId取得该通知下所有的不同信息*/
	public List getNoticeMsgs(String noticeId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List list = new ArrayList();
		if (db.isOpen()) {
			// Grouping by noticeMsgId gives one entry per distinct message of the notice, and its
			// msgId comes from one recipient's row. For example, two messages each sent to three
			// people make six rows and two entries.
			Cursor cursor = db.rawQuery("select * from publish_notice where noticeId=? group by noticeMsgId", new String[]{noticeId});
			while(cursor.moveToNext()) {
				Map map = new HashMap();
				map.put("noticeMsgId", cursor.getString(cursor.getColumnIndex("noticeMsgId")));
				map.put("title", cursor.getString(cursor.getColumnIndex("msgTitle")));
				map.put("msgTime", cursor.getString(cursor.getColumnIndex("msgTime")));
				map.put("msgId", cursor.getString(cursor.getColumnIndex("msgId")));
				list.add(map);
			}
			cursor.close();
		}
		return list;
	}
	
	/**根据noticeMsgId取得该信息所有收件人的昵称、Id与msgId*/
	public List getReceiversByNoticeMsgId(String noticeMsgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List list = new ArrayList();
		if (db.isOpen()) {
			// One entry is returned per recipient row, with toUsername placed under the key
			// toUserNick.
			Cursor cursor = db.rawQuery("select toUserId,msgId,toUsername from publish_notice where noticeMsgId=? ", new String[]{noticeMsgId});
			while(cursor.moveToNext()) {
				Map map = new HashMap();
				map.put("toUserId", cursor.getString(cursor.getColumnIndex("toUserId")));
				map.put("msgId", cursor.getString(cursor.getColumnIndex("msgId")));
				map.put("toUserNick", cursor.getString(cursor.getColumnIndex("toUsername")));
				list.add(map);
			}
			cursor.close();
		}
		return list;
	}
	
	/**根据noticeMsgId获取所有收件人对应的msgId*/
	public List getMsgIdsByNoticeMsgId(String noticeMsgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List list = new ArrayList();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select msgId from publish_notice where noticeMsgId=? ", new String[]{noticeMsgId});
			while(cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("msgId")));
			}
			cursor.close();
		}
		return list;
	}
	
	/**删除该通知的所有信息*/
	public void deleteByNoticeId(String noticeId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row of every message in the notice. getMsgIdsByNoticeId lists those
			// msgIds if they are wanted beforehand.
			db.execSQL("delete from publish_notice where noticeId=?", new Object[]{noticeId});
		}
	}
	
	/**删除该信息下的所有收件人*/
	public void deleteByNoticeMsgId(String noticeMsgId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes one message for all its recipients and leaves the notice's other messages in
			// place.
			db.execSQL("delete from publish_notice where noticeMsgId=?", new Object[]{noticeMsgId});
		}
	}
	
	/**该通知信息是否已保存*/
	public boolean isMsgSaved(String msgId) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		boolean isExisted = false;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select msgId from publish_notice where msgId =?", new String[]{msgId});
			if(cursor.moveToNext()) {
				isExisted = true;
			}
			cursor.close();
		}
		return isExisted;
	}
}
