/*
 * Applies paged article loads on the UI thread. Message 1 carries a list of titles in obj and a
 * count in arg1. Message 3 reports that nothing more can be loaded and drops the footer.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;

import java.util.ArrayList;

class ArticleListHandler extends Handler {
	final BriefSingleActivity activity;

	ArticleListHandler(BriefSingleActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList<ActivityTitle> temp = (ArrayList<ActivityTitle>) msg.obj;
			activity.loadingIndex = msg.arg1;
			// Page 0 replaces the list so a reload does not duplicate items, and later pages
			// append. For example, page 0 delivers 10 items and page becomes 1, so the next
			// message appends.
			if (activity.page == 0) {
				activity.articles.clear();
				activity.articles.addAll(temp);
			} else if (activity.page > 0) {
				activity.articles.addAll(temp);
			}

			// Once the list size equals the count from arg1, the footer is removed so no further
			// load is offered.
			if (activity.loadingIndex == activity.articles.size()) {
				activity.listView.removeFooterView(activity.footerView);
			}

			activity.page += 1;
			activity.adapter.notifyDataSetChanged();
			break;
		
		case 3:
			Toast.makeText(activity, "没有更多内容", 1000).show();
			activity.listView.removeFooterView(activity.footerView);
			break;
		}

	};
};
