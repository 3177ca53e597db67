/*
 * Click listener for OrdersFragment that refreshes the order list when the title bar's right
 * button layout is clicked. Clicks on any other view id are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

class OrdersClickListener implements View.OnClickListener {
	final OrdersFragment owner;

	OrdersClickListener(OrdersFragment ordersFragmentIn) {
		owner = ordersFragmentIn;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fastfood_title_orders_right_button_layout:
			owner.refreshOrders();
			break;
		}
	}
}
