/*
 * Runnable posted to the detail screen's scroll view after a comment is sent; it scrolls that view
 * fully down.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
	final NewsDetailActivity activity;

	ScrollToBottomTask(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
	
}
