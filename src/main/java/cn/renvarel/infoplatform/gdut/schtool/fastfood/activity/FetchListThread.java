/*
 * Fetches the orders page numbered by the fragment's current page and sends it to the fragment's
 * handler as what 2, with the list in obj. A null or empty result is sent as what 4, the code
 * FetchInfoTask uses only for null.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;

import java.util.List;

class FetchListThread extends Thread {
	final OrdersFragment owner;

	FetchListThread(OrdersFragment ordersFragmentIn) {
		this.owner = ordersFragmentIn;
	}

	@Override
	public void run() {
		FastFoodLoader orderLoader = new FastFoodLoader(owner.orderListUrl,
				owner.page + "", owner.userId);
		List orders = orderLoader.loadOrders();
		Message msg = owner.handler.obtainMessage();
		if (orders != null && orders.size() != 0) {
			msg.obj = orders;
			msg.what = 2;
		} else {
			msg.what = 4;
		}
		owner.handler.sendMessage(msg);
	}
}
