/*
 * Keeps a per-account local copy of followed associations and their articles in SQLite, with
 * inserts, updates, deletes and reads keyed by association Id and UserId. getInstance must be
 * called first: it opens the database through AssociationDbHelper and stores the connection in
 * static fields that every other method reads. Association holds one row per followed association
 * with its unread counter, article holds a single association's activities with a publish status,
 * and AllArticle holds a combined feed across associations. Reads turn cursor rows into
 * Association or ActivityTitle objects by column position, so each select's column order must
 * match the getter indexes that follow it.
 */
package cn.renvarel.infoplatform.gdut.association.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

import java.util.ArrayList;
import java.util.LinkedList;

/*
 * 对社团活动的增删改查
 * 
 */
public class AssociationDao {
	/**
	 * Static helper and connection shared by every instance method; getInstance replaces both
	 * together.
	 */
	private static AssociationDbHelper dbHelper;
	private static SQLiteDatabase database;
	private static Context context;
	private static AssociationDao instance = null;

	private AssociationDao() {
	};

	/**
	 * Reopens the database when none is open or when the open file's path differs from this
	 * context's association.db path, closing the old helper first. The singleton itself is created
	 * only once and always works on whichever connection is current.
	 */
	public static AssociationDao getInstance(Context context) {
		AssociationDao.context = context;
		if (dbHelper == null || !database.getPath().equals(context.getDatabasePath("association.db").getPath())) {
			if (dbHelper != null) {
				dbHelper.close();
			}
			dbHelper = new AssociationDbHelper(context);
			database = dbHelper.getWritableDatabase();
		}
		if (instance == null)
			instance = new AssociationDao();

		return instance;
	}

	/**
	 * Returns the first matching row's unreadCount, or 0 when the association is not stored for
	 * that account; the cursor is closed on both paths.
	 */
	public int getUnreadCount(String assoNo, String account) {
		Cursor cursor = database
				.rawQuery(
						"select unreadCount from Association where ID = ? and UserId = ?",
						new String[] { String.valueOf(assoNo),
								String.valueOf(account) });
		while (cursor.moveToNext()) {
			int unread = cursor.getInt(0);
			cursor.close();
			return unread;
		}
		cursor.close();
		return 0;
	}

	/**
	 * @param association
	 *            相关信息
	 * @return 返回-1表示插入失败，否则表示插入了一条记录
	 */
	public long insertAssociation(Association association, String account) {
		ContentValues values = new ContentValues();
		values.put("Id", association.getAssoNo());
		// HXid is put only when present, so a null hxId leaves the column out of the insert.
		if (association.hxId != null)
			values.put("HXid", association.hxId);
		values.put("Name", association.getName());
		values.put("Introdution", association.getDescription());
		values.put("HeadURL", association.getHeadUrl());
		// InterestedTime records when the row was inserted.
		values.put("InterestedTime", DateUtil.currentDateTimeCompact());
		// The association's rank is stored as its starting UnreadCount;
		// getAssociationsWithLatestArticle reads this column back into setRank.
		values.put("UnreadCount", association.getRank());
		values.put("UserId", account);
		return database.insert("Association", null, values);
	}

	/**
	 * Writes at.index into PublishStatus on every article row with that ArticleId, whatever the
	 * account, and returns the number of rows changed.
	 */
	public long updatePublishStatus(ActivityTitle at) {
		ContentValues values = new ContentValues();
		values.put("PublishStatus", at.index);
		return database.update("article", values, "ArticleId = ?",
				new String[] { at.getAaId() });
	}

	/**
	 * Inserts one row into the article table, including PublishStatus from at.index; returns the
	 * new row id, or -1 on failure.
	 */
	public long insertArticle(ActivityTitle at, String account) {//单个社团的信息
		ContentValues values = new ContentValues();
		values.put("AssociationId", at.getAssoNo());
		values.put("AssociationName", at.getAssoName());
		values.put("ArticleId", at.getAaId());
		values.put("Title", at.getTitle());
		values.put("TitleImageURL", at.getTitleImageUrl());
		values.put("Digest", at.getDigest());
		values.put("ContentURL", at.getContentUrl());
		values.put("HeadURL", at.getHeadUrl());
		values.put("EditTime", at.getEditTime());
		values.put("Type", at.getNewState());
		values.put("BrowseCount", at.getBrowseCount());
		values.put("CommentCount", at.getReplyCount());
		values.put("PublishStatus", at.index);
		values.put("UserId", account);
		return database.insert("article", null, values);
	}

	/**
	 * distinct collapses rows whose five selected columns are identical, so repeated inserts of
	 * the same association for one account appear once.
	 */
	public ArrayList getAssociations(String account) {
		ArrayList list = new ArrayList();
		Cursor cursor = database
				.rawQuery(
						"select distinct Id,Name,Introdution,HeadURL,HXid from Association where UserId = ?",
						new String[] { String.valueOf(account) });
		while (cursor.moveToNext()) {
			Association association = new Association();
			association.setAssoNo(cursor.getString(0));
			association.setName(cursor.getString(1));
			association.setDescription(cursor.getString(2));
			association.setHeadUrl(cursor.getString(3));
			association.hxId = cursor.getString(4);
			list.add(association);
		}
		cursor.close();
		return list;
	}

	/**
	 * Rows are sorted by EditTime ascending and paged with SQLite's "Limit offset,count": startnum
	 * 10 and count 5 return the 11th to 15th oldest activities. EditTime is a char column, so the
	 * ordering compares text.
	 */
	public LinkedList getArticles(int startnum, int count, String no,
			String account) {//分页获取单个社团的活动
		LinkedList articles = new LinkedList();
		Cursor cursor = database
				.rawQuery(
						"select AssociationId,ArticleId,Title,Digest,TitleImageURL,ContentURL,EditTime,Type,PublishStatus from article where associationId=?"
								+ " and UserId = ?"
								+ " order by Edittime Asc Limit " + startnum
								+ "," + count,
						new String[] { String.valueOf(no),
								String.valueOf(account) });
		while (cursor.moveToNext()) {
			ActivityTitle at = new ActivityTitle();
			at.setAssoNo(cursor.getString(0));
			at.setAaId(cursor.getString(1));
			at.setTitle(cursor.getString(2));
			at.setDigest(cursor.getString(3));
			at.setTitleImageUrl(cursor.getString(4));
			at.setContentUrl(cursor.getString(5));
			at.setEditTime((cursor.getString(6)));
			at.setNewState(cursor.getInt(7));
			at.index = cursor.getInt(8);
			articles.add(at);
		}
		cursor.close();
		return articles;
	}

	/**
	 * Overwrites the stored counter; incrementUnreadCount adds to it instead.
	 */
	public void setUnreadCount(String assoNo, int unreadCount, String account) {
		database.execSQL("Update Association SET unreadCount=" + unreadCount
				+ "  where Id=? and UserId = ?",
				new Object[] { assoNo, account });
	}

	/**
	 * Leaves InterestedTime and UnreadCount unchanged and returns the number of rows changed,
	 * which is 0 when no row matches the Id and account.
	 */
	public long updateAssociation(Association association, String account) {
		ContentValues values = new ContentValues();
		values.put("HXid", association.hxId);
		values.put("Name", association.getName());
		values.put("Introdution", association.getDescription());
		values.put("HeadURL", association.getHeadUrl());
		values.put("UserId", account);
		return database
				.update("association", values, "Id= ? and userId = ?",
						new String[] { association.getAssoNo(), account });
	}

	/**
	 * Same columns as insertArticle except PublishStatus, written to AllArticle, which
	 * getAllArticles reads back.
	 */
	public long insertAllArticle(ActivityTitle at, String account) {//多个社团的信息
		ContentValues values = new ContentValues();
		values.put("AssociationId", at.getAssoNo());
		values.put("AssociationName", at.getAssoName());
		values.put("ArticleId", at.getAaId());
		values.put("Title", at.getTitle());
		values.put("TitleImageURL", at.getTitleImageUrl());
		values.put("Digest", at.getDigest());
		values.put("ContentURL", at.getContentUrl());
		values.put("HeadURL", at.getHeadUrl());
		values.put("EditTime", at.getEditTime());
		values.put("Type", at.getNewState());
		values.put("BrowseCount", at.getBrowseCount());
		values.put("CommentCount", at.getReplyCount());
		values.put("UserId", account);
		return database.insert("AllArticle", null, values);
	}

	/*
	 * 通过社团ID获取社团信息
	 */
	public Association getAssociation(String assoNo) {
		// Matches on Id only, not on account, so it returns the first stored row with that Id, or
		// null when there is none.
		Association association = null;
		Cursor cursor = database
				.rawQuery(
						"select Id,Name,Introdution,HeadURL,HXid from Association where Id=?",
						new String[] { assoNo });
		if (cursor.moveToNext()) {
			association = new Association();
			association.setAssoNo(cursor.getString(0));
			association.setName(cursor.getString(1));
			association.setDescription(cursor.getString(2));
			association.setHeadUrl(cursor.getString(3));
			association.hxId = cursor.getString(4);
		}
		cursor.close();
		return association;
	}

	/**
	 * The addition happens in SQL, so a negative count lowers the counter; nothing changes when
	 * the association is not stored for the account.
	 */
	public void incrementUnreadCount(String AssoNo, int count, String account) {
		database.execSQL("Update Association SET unreadCount =unreadCount+"
				+ count + "  where Id=? and UserId = ?",
				new Object[] { AssoNo, account });
	}

	/**
	 * Removes only the association row; its article rows remain until deleteArticles runs.
	 */
	public void deleteAssociation(String no, String account) {
		database.execSQL("Delete From Association where Id=?"
				+ " and UserId = ?", new Object[] { no, account });
	}

	/**
	 * There is no ORDER BY, so the list follows SQLite's row order.
	 */
	public ArrayList getAllArticles(String account) {
		ArrayList articles = new ArrayList();
		Cursor c = database
				.rawQuery(
						"select AssociationId,ArticleId,Title,TitleImageURL,ContentURL,EditTime,AssociationName,Digest,BrowseCount,CommentCount,HeadURL from AllArticle where userId=?;",
						new String[] { String.valueOf(account) });

		while (c.moveToNext()) {
			ActivityTitle at = new ActivityTitle();

			at.setAssoNo(c.getString(0));
			at.setAaId(c.getString(1));
			at.setTitle(c.getString(2));
			at.setTitleImageUrl(c.getString(3));
			at.setContentUrl(c.getString(4));
			at.setEditTime(c.getString(5));
			at.setAssoName(c.getString(6));
			at.setDigest(c.getString(7));
			at.setBrowseCount(c.getInt(8));
			at.setReplyCount(c.getInt(9));
			at.setHeadUrl(c.getString(10));
			articles.add(at);
		}
		c.close();
		return articles;
	}

	/**
	 * Newest-first counterpart of getArticles: "Limit 0,num" keeps the num latest rows by EditTime
	 * text.
	 */
	public LinkedList getLatestArticles(String no, int num, String account) {
		LinkedList articles = new LinkedList();
		Cursor cursor = database
				.rawQuery(
						"select AssociationId,ArticleId,Title,Digest,TitleImageURL,ContentURL,EditTime,Type,PublishStatus from article where associationId=?"
								+ " and UserId = ?"
								+ " order by Edittime Desc Limit  0 ," + num,
						new String[] { String.valueOf(no),
								String.valueOf(account) });
		while (cursor.moveToNext()) {
			ActivityTitle at = new ActivityTitle();
			at.setAssoNo(cursor.getString(0));
			at.setAaId(cursor.getString(1));
			at.setTitle(cursor.getString(2));
			at.setDigest(cursor.getString(3));
			at.setTitleImageUrl(cursor.getString(4));
			at.setContentUrl(cursor.getString(5));
			at.setEditTime((cursor.getString(6)));
			at.setNewState(cursor.getInt(7));
			at.index = cursor.getInt(8);
			articles.add(at);
		}
		cursor.close();
		return articles;
	}

	public void deleteArticles(String no, String account) {
		database.execSQL("Delete From Article where AssociationId=?"
				+ " and UserId = ?", new Object[] { no, account });
	}

	/**
	 * count(*) yields exactly one row, so the loop runs once and returns 0 when nothing matches.
	 */
	public int countArticles(String no, String account) {
		int count = 0;
		Cursor cursor = database.rawQuery(
				"select count(*) from article where associationId=?"
						+ " and UserId = ?",
				new String[] { String.valueOf(no), String.valueOf(account) });
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * Clears the combined feed for one account only.
	 */
	public void deleteAllArticles(String account) {
		database.execSQL("Delete From AllArticle where UserId = ?",
				new Object[] { account });
	}

	public ArrayList getAssociationsWithLatestArticle(String account) {
		ArrayList list = new ArrayList();

		/*
		 * 查询有文章的社团并按最新文章的时间降序排序，再追加没有文章的社团
		 */
		Cursor cursor = database
				.rawQuery(
						"select t1.id,t1.name,t1.Introdution,t1.headURL,t1.unreadCount,t2.title,t2.newestTime,t2.content,t2.type,t1.HXid from Association t1,"
								+ "(select associationId,title,max(edittime) newestTime,contentURL content,type,userid from Article where userid = ? group by AssociationId) as t2 "
								+ "where t1.id=t2.associationId and t1.userid =?"
								+ " and t2.userid = ?"
								+ " order by t2.newestTime DESC;",
						new String[] { String.valueOf(account),
								String.valueOf(account),
								String.valueOf(account) });
		// Per association, the subquery groups the account's articles and max(edittime) gives
		// newestTime; SQLite fills the bare title, contentURL and type columns from the row
		// holding that maximum, so they describe the latest article. Type 0 shows the title as
		// extra, any other type shows the content URL, newestTime becomes the summary and
		// unreadCount becomes the rank.
		while (cursor.moveToNext()) {
			int type = cursor.getInt(8);
			Association association = new Association();
			association.setAssoNo(cursor.getString(0));
			association.setName(cursor.getString(1));
			association.setDescription(cursor.getString(2));
			association.setHeadUrl(cursor.getString(3));
			association.setRank(cursor.getInt(4));
			if (type == 0)
				association.setExtra(cursor.getString(5));
			else
				association.setExtra(cursor.getString(7));
			association.setSummary(cursor.getString(6));
			association.hxId = cursor.getString(9);
			list.add(association);
		}
		cursor.close();

		// Second pass appends the account's associations that have no article rows, without rank,
		// extra or summary, so they always come after those with articles.
		cursor = database
				.rawQuery(
						"select id,name,introdution,headURL,HXid from association where UserId = ?"
								+ " and "
								+ " id not in (select distinct(associationId) from article where UserId = ?)",
						new String[] { String.valueOf(account),
								String.valueOf(account) });
		while (cursor.moveToNext()) {
			Association association = new Association();
			association.setAssoNo(cursor.getString(0));
			association.setName(cursor.getString(1));
			association.setDescription(cursor.getString(2));
			association.setHeadUrl(cursor.getString(3));
			association.hxId = cursor.getString(4);
			list.add(association);
		}
		cursor.close();
		return list;
	}

}
