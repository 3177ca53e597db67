package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class StationBackClickListener implements View.OnClickListener {

	final BusStationAty a;

	StationBackClickListener(BusStationAty a) {

		this.a = a;
	}

	/**
	 * Title back button; finishes only the station screen.
	 */
	@Override
	public void onClick(View v) {
		a.finish();
	}
}
