/*
 * Stores replies to notice broadcasts in reply_notice_message and reads them back. Each row links
 * three ids: toMsgId for the message answered, belongToId for the broadcast message it sits under,
 * and noticeId for the notice. Each query filters on one of these. The ExcludingUser and
 * NotFromUser variants add fromUserNo != userNo so the current user's own replies drop out.
 * queryRepliesTo rebuilds full ContactCard objects, URL-decoding the stored content, and the
 * delete methods clear replies by toMsgId or by noticeId.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.chat.model.ContactCard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 回复广播信息的数据库类
 */
public class ReplyNoticeDao {

    /**
     * Supplies the database for every method; set once in the constructor.
     */
    private ChatDbHelper dbHelper;

    public ReplyNoticeDao(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 保存回复的消息
     * @param msgId
     * @param toMsgId
     * @param msgContent
     * @param fromUserId
     * @param fromUserNick
     * @param fromUserNo
     * @param belongToId 该回复消息属于哪个广播消息
     * @param noticeId 所回复的消息所属的noticeId
     */
    public void saveReply(String msgId, String toMsgId, String msgContent, String fromUserId,
                          String fromUserNick, String fromUserNo, String belongToId, String noticeId) {
        // All eight values are stored as given; msgContent is kept as the caller passes it and is
        // URL-decoded only when queryRepliesTo reads it back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put("msgId", msgId);
            values.put("fromUserId", fromUserId);
            values.put("fromUserNick", fromUserNick);
            values.put("fromUserNo", fromUserNo);
            values.put("msgContent", msgContent);
            values.put("toMsgId", toMsgId);
            values.put("belongToId", belongToId);
            values.put("noticeId", noticeId);
            db.insert("reply_notice_message", null, values);
        }
        db.close();
    }

    /**
     * 查询所有回复的toMsgId（查询所有不是本人的toMsgId）
     * @param userNo 本人的userNo
     * @return
     */
    public List<String> queryToMsgIdsExcludingUser(String userNo) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // One toMsgId per reply, so a message answered three times appears three times. SQL's
            // != is never true against null, so rows with a null fromUserNo are dropped along with
            // the user's own.
            Cursor cursor = db.rawQuery("select toMsgId from reply_notice_message where fromUserNo !=?", new String[]{userNo});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("toMsgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个消息下的所有回复消息id（查询所有不是本人的id）
     * @param userNo
     * @param belongToId
     * @return
     */
    public List<String> queryMsgIdsExcludingUser(String userNo, String belongToId) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // The inner select removes the user's own replies and the outer one keeps those under
            // belongToId; the effect is a single WHERE joining both conditions with AND.
            Cursor cursor = db.rawQuery("select msgId from ( select * from reply_notice_message where fromUserNo != ?) where belongToId =?",
                    new String[]{userNo,belongToId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询所有其他人的回复的msgId（查询所有不是本人的回复）
     * @param userNo
     * @return
     */
    public List<String> queryMsgIdsNotFromUser(String userNo) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Covers replies across all notices; rows with a null fromUserNo are also excluded by
            // !=.
            Cursor cursor = db.rawQuery("select msgId from reply_notice_message where fromUserNo != ?", new String[]{userNo});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个广播消息下的所有回复消息id（查询所有不是本人的回复的id ,不包括本人的回复）
     * @param userNo
     * @param noticeId
     * @return
     */
    public List<String> queryMsgIdsByNoticeExcludingUser(String userNo, String noticeId) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Same two-step filter as queryMsgIdsExcludingUser, but matched on noticeId instead of
            // belongToId.
            Cursor cursor = db.rawQuery("select msgId from ( select * from reply_notice_message where fromUserNo != ?) where noticeId =?",
                    new String[]{userNo,noticeId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个广播消息下的所有回复消息id
     * @param noticeId
     * @return
     */
    public List<String> queryMsgIdsByNoticeId(String noticeId) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // No user filter here, so the current user's own replies are included.
            Cursor cursor = db.rawQuery("select msgId from reply_notice_message where noticeId=?",
                    new String[]{noticeId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个消息的所有回复的消息id
     * @param toMsgId
     * @return
     */
    public List<String> queryMsgIdsByToMsgId(String toMsgId) {
        List<String> ids = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Direct replies only: a reply to a reply has a different toMsgId and is not returned.
            Cursor cursor = db.rawQuery("select msgId from reply_notice_message where toMsgId=?",
                    new String[]{toMsgId});
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("msgId"));
                ids.add(id);
            }
            cursor.close();
        }
        return ids;
    }

    /**
     * 查询某个消息的所有回复
     * @param toMsgId
     * @return
     */
    public List<ContactCard> queryRepliesTo(String toMsgId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ContactCard> result = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from reply_notice_message where toMsgId =?", new String[]{toMsgId});
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(cursor.getColumnIndex("msgId"));
                String fromUserId = cursor.getString(cursor.getColumnIndex("fromUserId"));
                String msgContent = cursor.getString(cursor.getColumnIndex("msgContent"));
                String fromUserNick = cursor.getString(cursor.getColumnIndex("fromUserNick"));
                String fromUserNo = cursor.getString(cursor.getColumnIndex("fromUserNo"));
                String belongToId = cursor.getString(cursor.getColumnIndex("belongToId"));
                try {
                    // Content is decoded as UTF-8 with '+' turned into a space, e.g. stored
                    // "hi+there%21" becomes "hi there!". The toMsgId argument fills the card's
                    // toMsgId since every row matched it.
                    ContactCard card = new ContactCard(msgId, fromUserId, fromUserNick, fromUserNo
                            , toMsgId, URLDecoder.decode(msgContent, "UTF-8"), belongToId);
                    result.add(card);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * 删除某条消息的回复
     * @param toMsgId
     */
    public void deleteByToMsgId(String toMsgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every direct reply to the given message.
            String sql = "delete from reply_notice_message where toMsgId=?";
            db.execSQL(sql, new Object[]{toMsgId});
        }
        db.close();
    }

    /**
     * 删除某条消息下的回复(同deleteByToMsgId)
     * @param toMsgId
     */
    public void purgeByToMsgId(String toMsgId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Runs the same statement as deleteByToMsgId, so the two methods give the same result.
            String sql = "delete from reply_notice_message where toMsgId=?";
            db.execSQL(sql, new Object[]{toMsgId});
        }
        db.close();
    }

    /**
     * 根据广播id来删除这个广播下的所有回复
     * @param noticeId
     */
    public void deleteByNoticeId(String noticeId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Clears every reply stored under the notice, whatever message each one answered.
            String sql = "delete from reply_notice_message where noticeId=?";
            db.execSQL(sql, new Object[]{noticeId});
        }
        db.close();
    }

}
