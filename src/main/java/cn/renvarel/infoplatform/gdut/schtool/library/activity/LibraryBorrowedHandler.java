/*
 * Applies the loader's result code: 1 appends the loaded loans and records the signed-in state, 2
 * reports an empty list or a failure, 3 records a failed login.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;

class LibraryBorrowedHandler extends Handler {
	final LibraryBorrowedFragment fragment;

	LibraryBorrowedHandler(LibraryBorrowedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				CipherUtil cipher = new CipherUtil();
				// A non-empty user name from the last fetch counts as signed in, so the encrypted
				// marker is saved; commit writes it synchronously.
				if (fragment.libraryHint != null && !fragment.libraryHint.isEmpty()) {
					fragment.editor.putString("xmwl2cS", cipher.encrypt("isLogin"));
					fragment.editor.commit();
				}
				fragment.adapter.addItems(fragment.bookList);
				fragment.adapter.notifyDataSetChanged();
				fragment.listView.removeFooterView(fragment.loadingFooter);
				break;
			case 2:
				// With a known user name, an empty result means there are no current loans rather
				// than a failed load.
				if (fragment.libraryHint != null && !fragment.libraryHint.isEmpty()) {
					Toast.makeText(fragment.getActivity(), "当前借阅图书为空", Toast.LENGTH_SHORT).show();
					fragment.listView.removeFooterView(fragment.loadingFooter);
				} else
					Toast.makeText(fragment.getActivity(), "加载失败,请重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
					fragment.editor.putString("xmwl2cS", "noLogin");
					fragment.editor.commit();
					Toast.makeText(fragment.getActivity(), " 登录失败,请重新登录", Toast.LENGTH_SHORT).show();
				break;
			default:
				Toast.makeText(fragment.getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
		}
	}
}
