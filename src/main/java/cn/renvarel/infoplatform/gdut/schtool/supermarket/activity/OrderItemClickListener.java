package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

/**
 * 订单item点击事件
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	
	final OrderListFragment fragment;
	
	OrderItemClickListener(OrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes fragment.orders directly, so the rows before the loading footer must
		// show exactly that list in the same order.
		if (position < 0 || position >= fragment.orders.size()) {
			return;
		}
		Order order = (Order) fragment.orders.get(position);
		Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
		intent.putExtra("order", order);
		// Started from the host activity rather than the fragment, so the result for request code
		// 108 arrives in the activity's onActivityResult.
		fragment.getActivity().startActivityForResult(intent, 108);
	}

}
