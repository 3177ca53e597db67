/*
 * Runnable posted to the detail screen's scroll view during setup; it scrolls that view fully up
 * to the top.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {
	final NewsDetailActivity activity;

	ScrollToTopTask(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
