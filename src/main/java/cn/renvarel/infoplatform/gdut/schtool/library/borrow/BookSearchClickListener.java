/*
 * Opens the book detail screen for one list row: each click copies the row's bookID, bookName,
 * author and publisher values into Intent extras and starts LibrarySearchDetail from the owning
 * adapter's context.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.library.activity.LibrarySearchDetail;

import java.util.Map;

class BookSearchClickListener implements View.OnClickListener {

	// 获取到点击按钮对应的图书信息map
	private final Map bookInfo;
	final FavoriteAdapter owner;

	BookSearchClickListener(FavoriteAdapter owner, Map bookInfo) {
		this.owner = owner;
		this.bookInfo = bookInfo;
	}

	@Override
	public void onClick(View v) {
		//设置Intent,跳转到图书详细信息界面
		Intent mIntent = new Intent(owner.context, LibrarySearchDetail.class);
		mIntent.putExtra("bookID", (String) bookInfo.get("bookID"));
		mIntent.putExtra("bookname", (String) bookInfo.get("bookName"));
		mIntent.putExtra("author", (String) bookInfo.get("author"));
		mIntent.putExtra("publisher", (String) bookInfo.get("publisher"));
		// Publish time and ISBN are sent as empty strings, so the detail screen always receives
		// these keys.
		mIntent.putExtra("publishtime", "");
		mIntent.putExtra("isbn", "");
		owner.context.startActivity(mIntent);

	}

}
