package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BusLineAty a;

	BackClickListener(BusLineAty a) {

		this.a = a;
	}

	/**
	 * Title back button; finishes only the line screen.
	 */
	@Override
	public void onClick(View v) {
		a.finish();
	}
}
