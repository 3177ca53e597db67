package cn.renvarel.infoplatform.gdut.schtool.bus.custom;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local bus name database. LOCALDATABASE maps a name as typed (NAME) to the line or station name
 * the bus site knows (REAL); BusInfoImporter fills it, BusAty looks names up in it.
 */
public class BusDbHelper extends SQLiteOpenHelper {

	public BusDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists LOCALDATABASE(NAME text, REAL text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists LOCALDATABASE");
		onCreate(db);
	}
}
