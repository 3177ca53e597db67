/*
 * Turns each result code from the borrow-history loader into list updates or a toast on the shared
 * LibraryBorrowHistoryFragment, running on the thread that built it.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LibraryBorrowHistoryHandler extends Handler {
	final LibraryBorrowHistoryFragment fragment;

	LibraryBorrowHistoryHandler(LibraryBorrowHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				// When the current page equals the total page count, no pages remain, so the
				// loading footer is dropped; the footer-count check keeps it from being removed
				// twice.
				if (fragment.currentPage == fragment.totalPages) {
					if (fragment.listView.getFooterViewsCount() != 0) {
						fragment.listView.removeFooterView(fragment.footerView);
					}
				}
				fragment.adapter.addItems(fragment.items);
				fragment.adapter.notifyDataSetChanged();
				break;
			case 2:
				fragment.listView.removeFooterView(fragment.footerView);
				// The fragment may already be detached when the message arrives, so a toast is
				// shown only while an activity is attached.
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), "加载失败,请重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				fragment.listView.removeFooterView(fragment.footerView);
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), "历史记录为空", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				fragment.listView.removeFooterView(fragment.footerView);
				if (fragment.getActivity() != null) {
					Toast.makeText(fragment.getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
				}
		}
	}
}
