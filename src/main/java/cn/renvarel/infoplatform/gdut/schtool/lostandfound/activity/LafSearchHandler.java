/*
 * Applies search results on the UI thread. 101 appends the pending items to the adapter and
 * refreshes the list, 102 reports no results, and 999 reports a network error.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LafSearchHandler extends Handler {
	private final LafSearchResultAty activity;
	
	LafSearchHandler( LafSearchResultAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		// When totalNum is zero the footer view is removed, on every message and before the switch
		// runs.
		if( activity.totalNum == 0 ){
			activity.listView.removeFooterView(activity.footerView);
		}
		switch (msg.what) {
		case 101:
			activity.adapter.addItems(activity.pendingItems);
			activity.adapter.notifyDataSetChanged();
			break;
		case 102:
			Toast.makeText(activity, "搜索无结果", Toast.LENGTH_SHORT).show();
			break;
		case 999:
			Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
