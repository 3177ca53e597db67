/*
 * Opens the order-submit screen from the cart through the Fastfood activity's instance, so that
 * activity receives the result.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.activity.Fastfood_order_submit;

class CheckoutClickListener implements View.OnClickListener {
	final ShoppingCartAdapter adapter;

	CheckoutClickListener(ShoppingCartAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// adapter.context only builds the Intent; the launch and its result belong to
		// Fastfood.instance.
		Intent intent = new Intent(adapter.context,
				Fastfood_order_submit.class);
		Fastfood.instance.startActivityForResult(intent, 0); // 关键的一步，如果设置为
																// -1 将不会返回结果，随便设大于-1的数字就行
	}
}
