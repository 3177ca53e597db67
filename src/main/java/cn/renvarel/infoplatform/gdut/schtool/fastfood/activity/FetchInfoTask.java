/*
 * Loads the first page of orders for OrdersFragment's user on whatever thread runs it, then
 * reports to the fragment's handler. It sends what 1 after storing the list, total and page size
 * in the fragment, and what 3 for an empty result, with totalCount reset to 0. It sends what 4
 * when the loader returns null.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.OrderItem;

import java.util.List;

class FetchInfoTask implements Runnable {
	final OrdersFragment owner;

	FetchInfoTask(OrdersFragment ordersFragmentIn) {
		this.owner = ordersFragmentIn;
	}

	/**
	 * 查询订单
	 */
	@Override
	public void run() {
		Message msg = owner.handler.obtainMessage();
		FastFoodLoader orderLoader = new FastFoodLoader(owner.orderListUrl,
				"0", owner.userId);
		List orders = orderLoader.loadOrders();
		if (orders == null) {
			msg.what = 4;
		} else if (orders.size() > 0) {
			// These fields are written before the message is sent, so the handler finds them
			// already set.
			owner.orderList = orders;
			owner.totalCount = ((OrderItem) orders.get(0)).getTotal();
			owner.pageSize = ((OrderItem) orders.get(0)).getPageSize();
			msg.what = 1;
		} else {
			owner.totalCount = 0;
			msg.what = 3;
		}
		owner.handler.sendMessage(msg);
	}
}
