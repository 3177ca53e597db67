/*
 * Handles the checkout button: it refuses a basket whose item counts are all zero, otherwise gives
 * the order a random number and opens the order-commit screen for a result with request code 100.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

import java.util.Random;

/**
 * 结算按钮点击监听器
 */
class CheckoutClickListener implements View.OnClickListener {

	final BasketActivity activity;

	CheckoutClickListener(BasketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// flag stays true only if every goods item has num 0, so an empty goodsList also counts as
		// an empty basket.
		boolean flag = true;
		for (Object item : activity.order.goodsList) {
			if (((GoodsItem) item).num != 0) {
				flag = false;
				break;
			}
		}
		if (flag) {
			Toast.makeText(activity, "购物篮没东西喔，买买买~", 1000).show();
		} else {
			Random random = new Random();
			StringBuilder sb = new StringBuilder();
			// Appends seventeen random decimal digits, so orderNo is a 17-character string that
			// may start with 0.
			for (int i = 0; i < 17; i++) {
				sb.append(random.nextInt(10));
			}
			activity.order.orderNo = sb.toString();
			Intent intent = new Intent(activity, OrderCommitActivity.class);
			activity.startActivityForResult(intent, 100);
		}
	}

}
