/*
 * Passes the clicked tab view to OrderActivity.selectTab, which decides what that tab does.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 订单tab点击事件
 */
class OrderTabClickListener implements View.OnClickListener {
	
	final OrderActivity activity;
	
	OrderTabClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v);
	}

}
