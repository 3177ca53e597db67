/*
 * Shows each order as a row with the goods name, count, booking time, a status label and an
 * operate button whose text and state follow the order's status, urged and evaluated fields. Every
 * row's operate view gets an OrderClickListener. The second button is shown and wired to
 * OrderUrgeListener only for status 1. The context, handler, loading dialog and urgeThread are
 * shared with the urge listeners, so a new urge request starts only after the previous thread has
 * finished.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 
 * 订单ListView的适配器
 */
public class OrderAdapter extends BaseAdapter {

	/**
	 * Labels are indexed by status minus one, e.g. status 3 shows statusNames[2]; index 4 is used
	 * only for status 4 orders that are already evaluated.
	 */
	String[] statusNames;
	/**
	 * Operate labels: index 0 is for an order not yet urged, 1 is for evaluation, and 2 is for an
	 * order already urged.
	 */
	String[] operateNames;

	Context context;

	List orders;

	DecimalFormat priceFormat;

	Handler handler;

	/**
	 * 加载动画
	 */
	LoadingDialog loadingDialog;

	/**
	 * 取消订单请求线程
	 */
	Thread urgeThread;

	Thread workerThread;

	/**
	 * Taken from the host Activity in the constructor; a host that does not implement
	 * OrderActionListener makes construction throw ClassCastException.
	 */
	OrderActionListener callback;

	public OrderAdapter(Context context, Handler handler, List orders,
			LoadingDialog dialog) {
		statusNames = new String[] { "待确认", "已确认", "配送中", "待评价", "已评价", "被退单",
				"已取消" };
		operateNames = new String[] { "催单", "评价", "已催" };
		this.context = context;
		this.handler = handler;
		this.orders = orders;
		loadingDialog = dialog;
		priceFormat = new DecimalFormat("##0.0");
		//获取宿主Activity实现的接口
		callback = (OrderActionListener) context;
	}

	public Order getOrder(int position) {
		return (Order) orders.get(position);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return getOrder(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.supermarket_order_list_item, null, false);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_order_item_name);
			// By their ids, priceView receives the status label, addressView is the operate button
			// and statusView is the cancel button.
			holder.priceView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_order_item_status);
			holder.countView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_order_item_num);
			holder.addressView = (TextView) convertView
					.findViewById(R.id.btn_supermarket_order_item_operate);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.btn_supermarket_order_item_cancel);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_supermarket_order_item_bookingtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Order order = getOrder(position);
		holder.nameView.setText(order.goods.name);
		holder.countView.setText(order.goods.num + "份");
		holder.timeView.setText(order.bookingTime);

		// Each bind first restores the operate button's active color, visibility, enabled state
		// and background, and hides the second button, because a reused row may still have the
		// grey urged look or hidden state of another order.
		holder.addressView.setTextColor(0xff21beff);
		holder.addressView.setVisibility(View.VISIBLE);
		holder.addressView.setEnabled(true);
		holder.addressView.setBackgroundResource(R.drawable.supermarket_btn_empty_selector);

		holder.statusView.setVisibility(View.GONE);

		switch (order.status) {
		// Status 1 is the only case that shows the second button and attaches an OrderUrgeListener
		// for this order.
		case 1:
			holder.priceView.setText(statusNames[0]);
			holder.statusView.setVisibility(View.VISIBLE);
			holder.statusView.setOnClickListener(new OrderUrgeListener(this,
					order));

			// urged 1 means already urged. The button shows "已催" and is disabled.
			if (order.urged == 1) {
				holder.addressView.setText(operateNames[2]);
				holder.addressView.setTextColor(0xff655e5c);// 已催状态
				holder.addressView.setEnabled(false);
				holder.addressView
						.setBackgroundResource(R.drawable.supermarket_shape_btn_empty_grey);
			} else {
				holder.addressView.setText(operateNames[0]);
			}

			break;
		// Statuses 2 and 3 repeat the urged check of status 1 but leave the second button hidden.
		case 2:
			holder.priceView.setText(statusNames[1]);

			if (order.urged == 1) {
				holder.addressView.setText(operateNames[2]);
				holder.addressView.setTextColor(0xff655e5c);// 已催状态
				holder.addressView.setEnabled(false);
				holder.addressView
						.setBackgroundResource(R.drawable.supermarket_shape_btn_empty_grey);
			} else {
				holder.addressView.setText(operateNames[0]);
			}
			break;
		case 3:
			holder.priceView.setText(statusNames[2]);
			if (order.urged == 1) {
				holder.addressView.setText(operateNames[2]);
				holder.addressView.setTextColor(0xff655e5c);// 已催状态
				holder.addressView.setEnabled(false);
				holder.addressView
						.setBackgroundResource(R.drawable.supermarket_shape_btn_empty_grey);
			} else {
				holder.addressView.setText(operateNames[0]);
			}
			break;
		case 4:
			// For status 4, evaluated 1 hides the operate button and shows the evaluated
			// text. Otherwise the button offers "评价".
			if (order.evaluated == 1) {
				holder.addressView.setVisibility(View.GONE);
				holder.priceView.setText(statusNames[4]);
			} else {
				holder.priceView.setText(statusNames[3]);
				holder.addressView.setText(operateNames[1]);
			}
			break;
		// Statuses 5 and 6 only set their label and hide the operate button.
		case 5:
			holder.priceView.setText(statusNames[5]);
			holder.addressView.setVisibility(View.GONE);
			break;
		case 6:
			holder.priceView.setText(statusNames[6]);
			holder.addressView.setVisibility(View.GONE);
			break;
		}

		// The click listener is attached even when the button is hidden or disabled, and it
		// carries the bound position and order.
		holder.addressView.setOnClickListener(new OrderClickListener(this,
				position, order));
		return convertView;
	}
}
