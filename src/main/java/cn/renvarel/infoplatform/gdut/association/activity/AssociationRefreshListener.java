/*
 * Turns a pull-to-refresh into a full reload. loadMode 0 and page 0 make loadData take a new
 * timestamp, and the handler then replaces the list.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import cn.renvarel.infoplatform.gdut.association.view.RefreshableViewListener;

class AssociationRefreshListener implements RefreshableViewListener {
	
	final AssociationFragment fragment;
	
	AssociationRefreshListener(AssociationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onRefresh() {
		fragment.loadMode = 0;
		fragment.pageNumber = 0;
		fragment.loadData();
	}
}
