/*
 * Loads the next page of search results when the list is scrolled to its last row. A startIndex
 * below 10 means there is no further page. The searching flag blocks a second request while one is
 * running, and findType picks a notice search or a user search.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class AddContactScrollListener implements OnScrollListener{

	final AddContactActivity activity;
	
	AddContactScrollListener(AddContactActivity addContactActivity) {
		this.activity = addContactActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (activity.startIndex < 10) {
				activity.showNoMoreData();
			} else if (!activity.searching) {
				activity.searching = true;
				// Remembers where to scroll back to after the page loads; with 20 rows in total
				// and 8 visible it stores 12.
				activity.savedPosition = totalItemCount - visibleItemCount;
				// The null check comes first, so an unset findType falls through to the user
				// search.
				if (activity.findType!=null&&activity.findType.equals("通知")) {
					activity.startNoticeSearch(activity.findEdit.getText().toString().trim());
				} else {
					activity.startUserSearch(activity.findEdit.getText().toString().trim());
				}
			}

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
