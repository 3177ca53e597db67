/*
 * Returns the basket's order to the caller by putting it into the basket activity's own intent
 * under "order", with result code 0, then finishes.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;

class SubmitOrderListener implements View.OnClickListener {
	
	final BasketActivity activity;
	
	SubmitOrderListener(BasketActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		intent.putExtra("order", activity.order);
		activity.setResult(0, intent);
		activity.finish();
	}
	
}
