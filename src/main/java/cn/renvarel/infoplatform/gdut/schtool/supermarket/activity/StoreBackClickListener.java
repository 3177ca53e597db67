/*
 * Closes the store screen when the back control is clicked, and does nothing else.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 返回点击监听
 */
class StoreBackClickListener implements View.OnClickListener {
	
	final StoreActivity activity;

	StoreBackClickListener(StoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
