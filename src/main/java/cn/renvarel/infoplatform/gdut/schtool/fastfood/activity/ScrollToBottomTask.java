/*
 * initScrollView in Fastfood_menu_detail posts this task, which scrolls the page's ScrollView to
 * the bottom when it runs on the main thread.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.view.View;

/**
 * 滑动到页面底部
 * 
 * 
 */
class ScrollToBottomTask implements Runnable {
	final Fastfood_menu_detail owner;

	ScrollToBottomTask(Fastfood_menu_detail mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void run() {
		// ScrollView滑动到底部
		owner.scrollView.fullScroll(View.FOCUS_DOWN);
	}
}
