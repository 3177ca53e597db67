/*
 * Loads the next page of PartTimeFragment's jobs when the list comes to rest with its last row
 * visible, until items reaches totalNum; after that, each such stop shows a toast instead.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

class ListScrollListener implements OnScrollListener {

	final PartTimeFragment	fragment;

	ListScrollListener(PartTimeFragment fragment) {
		this.fragment = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (fragment.items == null || fragment.items.size() == 0) return;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {

			if (fragment.items.size() < fragment.totalNum) {
				int loadPage = 0;
				if (fragment.pageSize != 0) {
					// Pages count from zero, so 20 loaded items with pageSize 10 request page "2";
					// a pageSize of 0 falls back to page 0.
					loadPage = fragment.items.size() / fragment.pageSize;
				}
				new PartTimeLoadTask(fragment).execute(new String[] { fragment.keyword, "" + loadPage });
			}
			else if (fragment.items.size() == fragment.totalNum && fragment.footerView != null) {
				Toast.makeText(fragment.getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
