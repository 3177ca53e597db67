/*
 * Worker-thread body that fetches current loans into the fragment's bookList and sends the handler
 * code 1, 2 or 3.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Message;

import java.util.Map;

class LibraryBorrowedLoader implements Runnable {
	final LibraryBorrowedFragment fragment;

	LibraryBorrowedLoader(LibraryBorrowedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// 获取所有数据
		fragment.bookList = fragment.loadBorrowedBooks();
		// 获取Handler对象
		Message msg = fragment.handler.obtainMessage();
		// 判断加载结果
		if (fragment.bookList.size() <= 0 || fragment.adapter == null)
			msg.what = 2;
		else {
			// Checked only after the size test, so get(0) exists. A lone row whose renew_bookid is
			// faillogin signals a rejected login.
			if (fragment.bookList.size() == 1 && ((Map) fragment.bookList.get(0)).get("renew_bookid").equals("faillogin"))
				msg.what = 3;
			else
				msg.what = 1;
		}
		// 发送消息
		fragment.handler.sendMessage(msg);

	}
}
