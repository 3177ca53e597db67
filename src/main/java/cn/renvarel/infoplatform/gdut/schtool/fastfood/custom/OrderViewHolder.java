/*
 * Holds the views of one order row, looked up once when FastfoodOrderAdapter inflates the row and
 * then reused through the row's tag; it also keeps that adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

class OrderViewHolder {

	final FastfoodOrderAdapter adapter;

	OrderViewHolder(FastfoodOrderAdapter adapter) {
		this.adapter=adapter;
	}

	//订单列表项控件
	public TextView nameView;
	public TextView statusView;  //订单状态：已提交/完成等
	public TextView dateView;
	public TextView priceView; //总消费
    public Button evaluateButton;  //评论按钮
    public TextView evaluateView;   //已评论显示
    public RatingBar ratingBar;
}
