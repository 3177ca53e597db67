/*
 * Loads the next page of list items off the UI thread, stores it in the activity's cachedItems,
 * and signals 101 on success or 999 on failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import org.json.JSONException;

class LafDataLoadTask implements Runnable {
	private final LafAty activity;
	
	LafDataLoadTask( LafAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// The page is derived from the items already shown: 25 items at pageSize 10 gives page 2.
		// A pageSize of 0 keeps page 0 and avoids dividing by zero.
		int pageNo=0;
		if( activity.pageSize != 0 ){
			pageNo = activity.items.size() / activity.pageSize ;
		}
		try {
			activity.cachedItems = activity.loadPage(pageNo);
			// A missing adapter is also reported as 999, so 101 is only sent when there is
			// somewhere to put the page.
			if (activity.cachedItems == null || activity.adapter == null) {
				activity.handler.sendEmptyMessage(999);
				return;
			}
			activity.handler.sendEmptyMessage(101);
		} catch (JSONException e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(999);
		}
	}
	
}
