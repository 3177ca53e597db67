/*
 * Records notice broadcasts received as chat messages in the receive_notice table, one row per
 * message, and answers lookups by notice id or message id. saveReceivedNotice copies the notice
 * name, id and owner number from message attributes, together with the sender and msgId. The
 * queries then group, list or test those rows. One notice id can repeat across many rows, so
 * queryNoticeIds and queryDistinctNotices collapse them with GROUP BY, while the per-notice
 * queries return every matching message. Each method gets the database from the helper on every
 * call and yields an empty list, an empty string or false when it is not open.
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

/**
 * 接收notice消息的数据库操作类
 */
public class ReceiveNoticeDao {

    /**
     * Supplies the database for every query and write here; set once in the constructor.
     */
    private ChatDbHelper dbHelper;

    public ReceiveNoticeDao(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 保存接收的notice广播信息
     * @param message
     */
    public void saveReceivedNotice(EMMessage message) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            // Unlike the saves in NoticeInviteDao, the insert sits outside the try. If an
            // attribute read throws, the row is still inserted with only the values put before the
            // failure. For example, a missing noticeId leaves noticeId, noticeOwner, msgId and
            // noticeOwnerNo unset.
            try {
                values.put("noticeName", message.getStringAttribute("noticeName"));
                values.put("noticeId", message.getStringAttribute("noticeId"));
                // noticeOwner holds the sender's chat id while noticeOwnerNo comes from the userNo
                // attribute, so each row carries two identifiers for the same owner.
                values.put("noticeOwner", message.getFrom());
                values.put("msgId", message.getMsgId());
                values.put("noticeOwnerNo",message.getStringAttribute("userNo"));
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            db.insert("receive_notice", null, values);
        }
    }

    /**
     * 查询接收的广播的不重复noticeId列表
     * @return
     */
    public List<String> queryNoticeIds() {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // GROUP BY yields one row per distinct noticeId, so a notice received many times is
            // listed once.
            Cursor cursor = db.rawQuery("select noticeId from receive_notice group by noticeId", null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("noticeId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个noticeId下的收到的广播的msgIds
     * @param noticeId
     * @return
     */
    public List<String> queryMsgIdsByNoticeId (String noticeId) {
        List<String> msgIds = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Lists every message received under the notice, one per row; it runs the same query
            // as queryMsgIdsOfNotice.
            Cursor cursor = db.rawQuery("select msgId from receive_notice where noticeId =?", new String[]{noticeId});
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                msgIds.add(msgId);
            }
            cursor.close();
        }
        return msgIds;
    }

    /**
     * 查询某个noticeId下的广播信息的广播者和msgId
     * @param noticeId
     * @return
     */
    public List<Map<String,String>> queryOwnersByNoticeId(String noticeId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<Map<String,String>> result = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select msgId,noticeOwner from receive_notice where noticeId =?", new String[]{noticeId});
            while (cursor.moveToNext()) {
                String owner = cursor.getString(cursor.getColumnIndex("noticeOwner"));
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                // A new map per row keyed userId (the stored noticeOwner) and msgId, so callers
                // can pair each broadcaster with the message they sent.
                Map<String,String> user = new HashMap<>();
                user.put("userId",owner);
                user.put("msgId",msgId);
                result.add(user);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 查询某个noticeId下最后接受的一条广播消息的id
     * @param noticeId
     * @return
     */
    public String queryLastMsgId(String noticeId) {
        // An empty string, not null, is the result when nothing matches or the database is not
        // open.
        String msgId = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select msgId from receive_notice where noticeId =?", new String[]{noticeId});
            // moveToLast reads the final row the query returns; with no ORDER BY, that is the last
            // row in SQLite's returned order.
            if (cursor.moveToLast()) {
                msgId = cursor.getString(cursor.getColumnIndex("msgId"));
            }
            cursor.close();
        }
        return msgId;
    }

    /**
     * 查询某个noticeId下的广播信息的广播者
     * @param noticeId
     * @return
     */
    public String queryNoticeOwner(String noticeId) {
        String owner = "";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select noticeOwner from receive_notice where noticeId =?", new String[]{noticeId});
            // Only the first matching row is read, so if several owners broadcast under the same
            // notice, just one is returned.
            if (cursor.moveToNext()) {
                owner = cursor.getString(cursor.getColumnIndex("noticeOwner"));
            }
            cursor.close();
        }
        return owner;
    }

    /**
     * 查询所有接受的广播的不重复 noticeId 和 noticeName
     * @return
     */
    public List<Map<String,String>> queryDistinctNotices() {
        List<Map<String,String>> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // With select * and GROUP BY, SQLite fills noticeName from one row of each group, so
            // if a notice arrived under different names, only one of them appears.
            Cursor cursor = db.rawQuery("select * from receive_notice group by noticeId", null);
            while (cursor.moveToNext()) {
                Map<String,String> item = new HashMap<>();
                String noticeId = cursor.getString(cursor.getColumnIndex("noticeId"));
                String noticeName = cursor.getString(cursor.getColumnIndex("noticeName"));
                item.put("noticeId", noticeId);
                item.put("noticeName",noticeName);
                list.add(item);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询某个noticeId下所有收到的广播的消息id
     * @param noticeId
     * @return
     */
    public List<String> queryMsgIdsOfNotice(String noticeId) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Same query and result as queryMsgIdsByNoticeId.
            Cursor cursor = db.rawQuery("select msgId from receive_notice where noticeId =?", new String[]{noticeId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 某条广播的id是否存在
     * @param msgId
     * @return
     */
    public boolean existsMsgId(String msgId) {
        // Starts true and is cleared when the database is not open or no row matches, so true
        // means at least one row has this msgId.
        boolean exists = true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select msgId from receive_notice where msgId =?", new String[]{msgId});
            if (!cursor.moveToNext()) {
                exists = false;
            }
            cursor.close();
        }else {
            exists = false;
        }
        return exists;
    }

    /**
     * 根据消息删除接受的广播信息
     * @param msgId
     */
    public void deleteByMsgId (String msgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "delete from receive_notice where msgId=?";
            // Removes every row with that msgId.
            db.execSQL(sql, new Object[]{msgId});
        }
    }

    /**
     * 根据noticeId删除接受的广播信息
     * @param noticeId
     */
    public void deleteByNoticeId (String noticeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "delete from receive_notice where noticeId=?";
            // Removes all broadcasts of the notice at once; their replies live in
            // reply_notice_message and are not touched here.
            db.execSQL(sql, new Object[]{noticeId});
        }
    }

}
