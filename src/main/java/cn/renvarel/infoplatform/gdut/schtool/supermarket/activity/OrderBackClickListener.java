/*
 * Closes the order screen when the back control is clicked, and does nothing else.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 订单返回点击事件
 */
class OrderBackClickListener implements View.OnClickListener {
	
	final OrderActivity activity;
	
	OrderBackClickListener(OrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
