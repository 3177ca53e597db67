/*
 * Applies search responses to the result screen. Code 1 updates the count in the title and
 * replaces, appends to or clears goodsList before redrawing. Code 2 reports a network error.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果handler
 */
class SearchResultHandler extends Handler {
	
	final SearchResultAty activity;
	
	SearchResultHandler(SearchResultAty activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The loading dialog is dismissed for every message before the code is checked.
		activity.loadingDialog.dismiss();
		switch (msg.what) {
		case 1:
			activity.filterMap = (Map<String, Object>) msg.obj;
			activity.totalCount = (Integer) activity.filterMap.get("totalNum");
			activity.titleView.setText("搜索结果" + activity.totalCount + "个");
			List filters = (List) activity.filterMap.get("list");
			// A missing list clears the results without advancing page, and refreshView still runs
			// afterwards.
			if (filters == null) {
				activity.goodsList.clear();
				Toast.makeText(activity, "木有这类商品哦", Toast.LENGTH_SHORT).show();
			} else {
				// Page 0 replaces the list and later pages append to it, so page counts the
				// non-null batches received.
				if (activity.page == 0) {
					activity.goodsList.clear();
					activity.goodsList.addAll(filters);
				} else {
					activity.goodsList.addAll(filters);
				}
				activity.page++;
			}
			activity.refreshView();
			break;
		case 2:
			Toast.makeText(activity, "获取商品列表失败，请检查网络或稍后重试", 1000).show();
			break;

		default:
			break;
		}
	}

}
