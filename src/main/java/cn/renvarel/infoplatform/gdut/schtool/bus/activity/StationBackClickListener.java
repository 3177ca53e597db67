package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class StationBackClickListener implements View.OnClickListener {

	final BusStationAty activity;

	StationBackClickListener(BusStationAty activity) {

		this.activity = activity;
	}

	/**
	 * Title back button; finishes only the station screen.
	 */
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
