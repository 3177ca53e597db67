/*
 * On message 99 from CacheClearThread, runs on the handler's thread to close the activity's
 * progress dialog if it is showing, then recompute cache sizes and redraw the check boxes.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理清除缓存线程的操作结果
 */
class CacheClearHandler extends Handler {

	final ClearCacheAty activity;

	CacheClearHandler(ClearCacheAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			if (activity != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.refreshCacheSizes();
			activity.refreshCheckBoxes();
			break;
		}
	}
}
