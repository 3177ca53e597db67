/*
 * Fetches the page held in the fragment's currentPage and sends it as message 2, or sends message
 * 3 when the page comes back empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import java.util.List;

class PromotionsLoadMoreThread extends Thread {

	final PromotionsFragment fragment;

	PromotionsLoadMoreThread(PromotionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// Reads the page index that onScroll set just before it started this thread.
		List items = this.fragment.fetchPromotions(this.fragment.currentPage);
		Message message = this.fragment.handler.obtainMessage();
		if (items.size() != 0) {
			message.obj = items;
			message.what = 2;
		} else {
			message.what = 3;
		}

		this.fragment.handler.sendMessage(message);
	}
}
