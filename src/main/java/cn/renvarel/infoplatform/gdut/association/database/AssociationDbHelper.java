/*
 * Creates and versions the local association.db. onCreate builds the version 3 schema of four
 * tables from SQL strings prepared in the constructor, and onUpgrade brings files from version 1
 * or 2 to version 3 by adding columns. Rows written before accounts existed are assigned to the
 * currently logged-in user during the upgrade.
 */
package cn.renvarel.infoplatform.gdut.association.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/*
 * 管理Association的SQLiteOpenHelper
 * 
 */
public class AssociationDbHelper extends SQLiteOpenHelper {
	/**
	 * Table creation statements built in the constructor and run in order by onCreate.
	 */
	final String associationSql, articleSql, topArticleSql, allArticleSql;

	/*
	 * 实例化各张表的创建SQL语句。
	 */
	public AssociationDbHelper(Context context) {
		// Version 3 makes the framework call onUpgrade for files created under an earlier version.
		super(context, "association.db", null, 3);
		associationSql = "create Table Association"
				+ "(Id varchar(10),Name varchar(20),HeadURL varchar(150)"
				+ ",Introdution varchar(150),InterestedTime char(20),UnreadCount int,UserId,HXid varchar(30));";
		articleSql = "create Table Article(AssociationId varchar(10)"
				+ ",AssociationName varchar(20),HeadURL varchar(50),ArticleId varchar(10),"
				+ "TitleImageURL varchar(150),Title varchar(50),"
				+ "Digest char(51),ContentURL varchar(150),"
				+ "EditTime char(20),BrowseCount tinyint,CommentCount tinyint,Type tinyint,UserId varchar(30),PublishStatus TinyInt Default 0);";
		topArticleSql = "create Table TopArticle(AssociationId varchar(10)"
				+ ",AssociationName varchar(20),HeadURL varchar(50),ArticleId varchar(10),"
				+ "TitleImageURL varchar(150),Title varchar(50),"
				+ "Digest char(51),ContentURL varchar(150),"
				+ "EditTime char(20),BrowseCount tinyint,CommentCount tinyint,Type tinyint);";
		allArticleSql = "create Table AllArticle(AssociationId varchar(10)"
				+ ",AssociationName varchar(20),HeadURL varchar(50),ArticleId varchar(10),"
				+ "TitleImageURL varchar(150),Title varchar(50),"
				+ "Digest char(51),ContentURL varchar(150),"
				+ "EditTime char(20),BrowseCount tinyint,CommentCount tinyint,Type tinyint,UserId varchar(30));";
	}

	/*
	 * 创建相应的表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(associationSql);
		db.execSQL(articleSql);
		db.execSQL(topArticleSql);
		db.execSQL(allArticleSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the exact 1→3 and 2→3 transitions are handled. From version 1, HXid, UserId and
		// PublishStatus are added, then existing rows are given the logged-in account so that the
		// per-account queries still find them.
		if (oldVersion == 1 && newVersion == 3) {
			String sql = "ALTER TABLE Association ADD HXid VARCHAR(15)";
			db.execSQL(sql);

			sql = "ALTER TABLE Association ADD UserId VARCHAR(30)";
			db.execSQL(sql);

			sql = "ALTER TABLE Article ADD UserId VARCHAR(30)";
			db.execSQL(sql);

			sql = "ALTER TABLE Article ADD PublishStatus TinyInt Default 0";
			db.execSQL(sql);

			sql = "ALTER TABLE AllArticle ADD UserId VARCHAR(30)";
			db.execSQL(sql);

			// 旧数据归属当前登录用户
			String account = MyApplication.getInstance().getUserInfo().getAccount();
			// No WHERE clause: every existing row in each of these tables gets that account.
			sql = "UPDATE Association SET UserId = ?";
			db.execSQL(sql, new Object[] { account });

			sql = "UPDATE Article SET UserId = ?";
			db.execSQL(sql, new Object[] { account });

			sql = "UPDATE AllArticle SET UserId = ?";
			db.execSQL(sql, new Object[] { account });
		}

		// A version 2 file already has UserId and HXid, so only PublishStatus is added.
		if (oldVersion == 2 && newVersion == 3) {
			String sql = "ALTER TABLE Article ADD PublishStatus TinyInt Default 0";
			db.execSQL(sql);
		}
	}

}
