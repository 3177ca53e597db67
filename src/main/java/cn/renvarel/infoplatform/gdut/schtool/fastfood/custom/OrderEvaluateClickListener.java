/*
 * Opens the evaluation screen for the clicked order. It reads the OrderItem stored on the button's
 * tag and keeps it in the adapter's currentOrder. It passes the product id as a String extra along
 * with the order id, and starts the activity through Fastfood.instance.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood_order_evaluate;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.OrderItem;

class OrderEvaluateClickListener implements View.OnClickListener{

	final FastfoodOrderAdapter adapter;
	
	 OrderEvaluateClickListener(FastfoodOrderAdapter adapter) {
		this.adapter=adapter;
	}

	@Override
	public void onClick(View view) {
		adapter.currentOrder = (OrderItem) view.getTag(R.id.tag_first);
		Intent it = new Intent(adapter.context, Fastfood_order_evaluate.class);
		it.putExtra("product_id", adapter.currentOrder.getProductId()+"");
		it.putExtra("order_id", adapter.currentOrder.getOrderId());
		Fastfood.instance.startActivity(it);

	}
	
}
