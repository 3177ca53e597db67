package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.List;

/**
 * Codes: 1 first load, 2 more rows loaded, 3 no orders, 4 other error.
 */
class OrdersHandler extends Handler
{
	final OrdersFragment orders;

	OrdersHandler(OrdersFragment orderFrag)
	{
		orders = orderFrag;
	}

	@Override
	public void handleMessage(Message message)
	{
		// Every load path shows the dialog first, so every code dismisses it.
		orders.loadingDialog.dismiss();

		switch (message.what)
		{
			case 1: // 加载成功，显示订单
				orders.showOrders(orders.orderList);
				break;

			case 2: // 加载更多后刷新列表
				// Requires an earlier code 1 to have created orderAdapter. The rows are added here,
				// on the list's thread.
				orders.orderAdapter.addItems((List) message.obj);
				orders.orderAdapter.notifyDataSetChanged();
				break;

			case 3:
				orders.emptyText.setVisibility(View.VISIBLE); // 什么都没有的话就显示没有订单的提示符
				orders.ordersListView.setVisibility(View.GONE);
				break;

			case 4: // 其他错误
				Toast.makeText(orders.getActivity(), "未知错误!", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
