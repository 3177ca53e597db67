/*
 * Shows the shared loading dialog and starts a CancelOrderThread for the row's order. A click is
 * ignored while the adapter's previous thread is still alive, because urgeThread is shared through
 * the owner.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.CancelOrderThread;

/**
 * 
 * 订单的"取消"按钮绑定的监听器
 */
class OrderUrgeListener implements View.OnClickListener {
	final OrderAdapter owner;
	private final Order order;

	OrderUrgeListener(OrderAdapter thiz, Order order) {
		owner = thiz;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		if (owner.urgeThread == null || !owner.urgeThread.isAlive()) {
			owner.loadingDialog.show();
			owner.urgeThread = new CancelOrderThread(owner.context,
					owner.handler, order);
			owner.urgeThread.start();
		}
	}
}
