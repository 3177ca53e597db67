/*
 * Worker-thread body that loads one page of borrow history into the fragment's items and posts a
 * result code to the fragment's handler: 1 for data, 2 for failure, 3 for empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Message;

import java.util.Map;

class LibraryBorrowHistoryLoader implements Runnable {
	final LibraryBorrowHistoryFragment fragment;

	LibraryBorrowHistoryLoader(LibraryBorrowHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 获取所有数据
		int pageNum = fragment.currentPage != 0 ? fragment.currentPage : 0;
		// loadPage's list replaces items. A single row whose book_name is EMPTY is read as an
		// empty history, and the size check runs first so that get(0) exists.
		fragment.items = fragment.loadPage(pageNum);
		// 获取Handler对象
		Message msg = fragment.handler.obtainMessage();
		// 判断加载结果
		if (fragment.adapter == null || fragment.items.size() <= 0)
			msg.what = 2;
		else if (fragment.items.size() == 1 && ((Map) fragment.items.get(0)).get("book_name").equals("EMPTY"))
			msg.what = 3;
		else
			msg.what = 1;
		// 发送消息
		fragment.handler.sendMessage(msg);

	}
}
