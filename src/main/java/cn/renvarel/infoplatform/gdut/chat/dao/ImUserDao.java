/*
 * Caches IM profile data per user id in the im_users table, passing it around in ApplyInfo
 * objects. In those objects, title holds the id, content the name, author the avatar name, date
 * the avatar URL, and summary the note column. saveImUser first reads the cached row through
 * getImUser, then inserts, updates or leaves it alone.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;

/**
 * 获取到IM返回的名字、签名与地址，存入到im_users表，使本地数据获取更便利
 * 
 */
public class ImUserDao {

	private ChatDbHelper dbHelper;

	public ImUserDao(Context context) {
		dbHelper = ChatDbHelper.getInstance(context);
	}

	/**
	 * 取出一个指定id的用户信息
	 * 
	 * @param id
	 * @return
	 */
	public ApplyInfo getImUser(String id) {
		ApplyInfo user = new ApplyInfo();
		// A null or empty id returns the bare object without touching the database.
		if (id == null || "".equals(id)) {
			return user;
		}
		// The id is set before the query, so a miss still returns an object carrying the requested
		// id.
		user.setTitle(id);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(
					"select * from im_users where id=?", new String[] { id });
			if (cursor.moveToNext()) {
				String avatar= cursor.getString(cursor
						.getColumnIndex("avatarName"));
				
				String name = cursor.getString(cursor
						.getColumnIndex("name"));
				String url = cursor.getString(cursor
						.getColumnIndex("avatarUrl"));
				String sex = cursor.getString(cursor
						.getColumnIndex("note"));
				user.setContent(name);
				user.setAuthor(avatar);
				user.setDate(url);
				user.setSummary(sex);
			}
			cursor.close();
		}
		return user;
	}

	/**
	 * 保存IM返回的联系人到数据表，已存在且有变化时更新
	 * 
	 * @param contact
	 */
	public void saveImUser(ApplyInfo contact) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The cached row is read first so that an unchanged profile causes no database write.
		ApplyInfo entity = getImUser(contact.getTitle());
		ContentValues values = new ContentValues();
		// All five columns are always put, so an update also writes null into any column the new
		// profile leaves null.
		values.put("id", contact.getTitle());
		values.put("name", contact.getContent());
		values.put("avatarName", contact.getAuthor());
		values.put("note", contact.getSummary());
		values.put("avatarUrl", contact.getDate());
		if (db.isOpen()) {
			// A row counts as absent when the lookup left url, name and note all equal to the
			// empty string. Otherwise the row is rewritten only if one of those three or avatarName
			// differs.
			if("".equals(entity.getDate()) && "".equals(entity.getContent()) && "".equals(entity.getSummary())){
				db.insert("im_users", null, values);
			}else if (!TextUtils.equals(entity.getDate(), contact.getDate())
					|| !TextUtils.equals(entity.getSummary(), contact.getSummary())
					|| !TextUtils.equals(entity.getContent(), contact.getContent())
					|| !TextUtils.equals(entity.getAuthor(), contact.getAuthor())) {
				db.update("im_users", values, "id = ?",
						new String[] { contact.getTitle() });
			}
		}
	}

	
}
