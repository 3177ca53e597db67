/*
 * Runnable that loads the next page of search results into the activity's pendingItems and reports
 * the outcome to its handler: 101 when items came back, 102 for an empty page, 999 when the fetch
 * gave null, no adapter exists or the JSON failed.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import org.json.JSONException;

class SearchResultTask implements Runnable {

	final LafSearchResultAty activity;

	SearchResultTask(LafSearchResultAty lafSearchResultAty) {
		this.activity = lafSearchResultAty;
	}

	@Override
	public void run() {
		if (activity.pageSize != 0)
			activity.pageNum = activity.items.size() / activity.pageSize;
		try {
			activity.pendingItems = activity.fetchPage(activity.pageNum);
			if (activity.pendingItems == null || activity.adapter == null) {
				activity.handler.sendEmptyMessage(999);
			} else if (activity.pendingItems.size() == 0) {
				activity.handler.sendEmptyMessage(102);
			} else {
				activity.handler.sendEmptyMessage(101);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(999);
		}
	}

}
