/*
 * Starts a cache clear on click by showing the progress dialog and launching a CacheClearThread,
 * whose message 99 later closes it.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.view.View;

/**
 * 清除按钮响应事件
 */
class ClearClickListener implements View.OnClickListener {

	final ClearCacheAty activity;

	ClearClickListener(ClearCacheAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Returns early while an earlier clear thread is still alive, so repeated taps don't start
		// a second clear alongside it.
		if (activity.clearThread != null && activity.clearThread.isAlive()) {
			return;
		}
		activity.progressDialog.show();
		activity.clearThread = new CacheClearThread(this);
		activity.clearThread.start();
	}
}
