/*
 * Finishes the cache screen on click; nothing is saved and a running clear thread is not stopped
 * here.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.view.View;

/**
 * 关闭按钮响应事件
 */
class CloseClickListener implements View.OnClickListener {

	final ClearCacheAty activity;

	CloseClickListener(ClearCacheAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
