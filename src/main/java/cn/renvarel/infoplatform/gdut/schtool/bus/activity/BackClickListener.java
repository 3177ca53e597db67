/*
 * Click listener for the title back button on the line screen; it calls finish() on BusLineAty.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BusLineAty activity;

	BackClickListener(BusLineAty activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
