/*
 * Runs the fragment's first-page load off the UI thread; loadFirstPage sends the result to the
 * handler itself.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

class PromotionsRefreshTask implements Runnable {
	final PromotionsFragment fragment;

	PromotionsRefreshTask(PromotionsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		this.fragment.loadFirstPage();
	}
}
