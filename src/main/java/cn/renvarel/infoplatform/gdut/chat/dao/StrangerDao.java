/*
 * Keeps a set of stranger user ids in the stranger table: saveStranger adds an id only when it is
 * not already stored, and queryAllStrangers returns them as ChatContact objects keyed by that id.
 */
package cn.renvarel.infoplatform.gdut.chat.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.HashMap;
import java.util.Map;

/**
 * 标识陌生人的dao类
 */
public class StrangerDao {

    /**
     * Supplies the database for both methods; set once in the constructor.
     */
    private ChatDbHelper dbHelper;

    public StrangerDao(Context context) {
        dbHelper = ChatDbHelper.getInstance(context);
    }

    /**
     * 将新申请为陌生人的用户保存
     * @param userId
     */
    public void saveStranger(String userId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id",userId);
        boolean notExist = false;
        if (db.isOpen()) {
            // Looks up the id first so a repeated call does not insert it twice; the insert below
            // runs only when this query finds no row.
            Cursor cursor = db.rawQuery("select id from stranger where id =? "
                    ,new String[]{userId});
            if (!cursor.moveToNext()) {
                notExist = true;
            }
            cursor.close();
            //作为新的陌生人，插到数据库中
            if (notExist) {
                db.insert("stranger",null,values);
            }
        }
        db.close();
    }

    /**
     * 得到所有的陌生人
     * @return
     */
    public Map<String, ChatContact> queryAllStrangers(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, ChatContact> users = new HashMap<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from stranger",null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                // Only the username is set, to the stored id, and the same id is the map key, so
                // each stranger appears once.
                ChatContact chatContact = new ChatContact();
                chatContact.setUsername(id);
                users.put(id,chatContact);
            }
            cursor.close();
        }
        return users;
    }

}
