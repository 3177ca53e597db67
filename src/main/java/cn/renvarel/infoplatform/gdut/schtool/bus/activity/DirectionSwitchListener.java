package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.util.Log;
import android.view.View;

class DirectionSwitchListener implements View.OnClickListener {

	final BusLineAty a;

	DirectionSwitchListener(BusLineAty a) {

		this.a = a;

	}

	/**
	 * Switches between the two directions already fetched; no new request is made. The mode flips
	 * even when there is no adapter. fillHeader needs that direction's header text to be present.
	 */
	@Override
	public void onClick(View v) {

		Log.i("dxr", BusLineAty.TAG + "switch_direction--onclick");

		if (a.directionMode == 2) {
			if (a.adapter != null) {
				a.fillHeader(a.secondDirection);
				a.adapter.clearData();

				a.adapter.addData(a.secondDirectionRows);

				a.adapter.notifyDataSetChanged();

			}
			a.directionMode = 1;
		} else {
			if (a.adapter != null) {
				a.fillHeader(a.firstDirection);
				a.adapter.clearData();

				a.adapter.addData(a.firstDirectionRows);

				a.adapter.notifyDataSetChanged();

			}

			a.directionMode = 2;
		}
	}
}
