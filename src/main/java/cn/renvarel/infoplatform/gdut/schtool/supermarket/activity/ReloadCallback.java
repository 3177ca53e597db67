/*
 * Forwards the refreshable view's reload event to the owning order list fragment's reload method.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import cn.renvarel.infoplatform.gdut.association.view.RefreshableViewListener;

class ReloadCallback implements RefreshableViewListener {
	
	final OrderListFragment owner;
	
	ReloadCallback(OrderListFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onReload() {
		owner.reload();
	}
	
}
