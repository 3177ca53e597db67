/*
 * Starts order submission from the submit button. It copies the chosen time and the memo into the
 * activity, asks the activity for the order JSON, and runs an OrderPostTask on a new thread.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

import org.json.JSONArray;

class OrderSubmitClickListener implements View.OnClickListener {
	final Fastfood_order_submit activity;

	OrderSubmitClickListener(Fastfood_order_submit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// These values are captured for any clicked view, before buildOrders runs;
		// OrderSubmitHandler later saves memo.
		this.activity.predictTime = this.activity.timeSpinner
				.getSelectedItem().toString();
		this.activity.memo = this.activity.memoEdit.getText()
				.toString();
		JSONArray orders = null;
		switch (v.getId()) {
		case R.id.fastfood_ordersubmit_button:

			orders = this.activity.buildOrders();
			// A null or empty order array means nothing is posted.
			if (orders != null && orders.length() > 0) {
				OrderPostTask orderPostTask = new OrderPostTask(this, orders);
				new Thread(orderPostTask).start();
			}
			break;
		default:
			break;
		}

	}
}
