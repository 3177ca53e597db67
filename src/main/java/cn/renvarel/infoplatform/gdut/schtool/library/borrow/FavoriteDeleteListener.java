/*
 * Removes one favourite book from two places: the caret-separated BookList string in the
 * LIBRARY_FAVORITE preferences, and the adapter's in-memory favorites list. It then refreshes the
 * adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

/**
 * <p>
 * Description: 将目标题名(favID)的收藏内容删除
 */
class FavoriteDeleteListener implements View.OnClickListener {
	final FavoriteAdapter adapter;

	private final String bookId;

	FavoriteDeleteListener(FavoriteAdapter adapter, String favID) {
		this.adapter = adapter;
		this.bookId = favID;
	}

	public void onClick(View v) {
		SharedPreferences mSharedPreferences = this.adapter.context.getSharedPreferences(
				"LIBRARY_FAVORITE", 0);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		String listStr = mSharedPreferences.getString("BookList", "");

		int nameCharPos = listStr.indexOf(bookId);
		String delString = "";
		// Splices the id out of the stored string. For A^B^C and id B, startStr is A, endStr is
		// B^C and delString keeps ^C, giving A^C. For the first id A, the separator after it is
		// dropped too, giving B^C. For the last id C, no separator follows, giving A^B.
		String startStr = nameCharPos == 0 ? "" : listStr.substring(0, nameCharPos - 1);
		String endStr = listStr.substring(nameCharPos);
		int separatorPos = endStr.indexOf("^");
		delString = separatorPos == -1 ? "" : nameCharPos == 0 ? endStr.substring(separatorPos + 1)
				: endStr.substring(separatorPos);
		mEditor.putString("BookList", startStr + delString);
		mEditor.commit();
		Toast.makeText(this.adapter.context, "删除成功!", Toast.LENGTH_SHORT)
				.show();
		// Removes only the first row whose bookID is the same string reference. The id was read
		// from this row's map in getView, so the references come from the same entry.
		for (int i = 0; i < this.adapter.favorites.size(); i++) {
			if (bookId == ((Map) this.adapter.favorites.get(i)).get("bookID")) {
				this.adapter.favorites.remove(i);
				this.adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
