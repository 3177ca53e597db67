/*
 * Switches BusLineAty between its two directions. When directionMode is 2 it shows the second
 * direction and sets the mode to 1; otherwise it shows the first and sets the mode to 2. The
 * header and list are rewritten only when the adapter exists, but the mode flips either way.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.util.Log;
import android.view.View;

class DirectionSwitchListener implements View.OnClickListener {

	final BusLineAty activity;

	DirectionSwitchListener(BusLineAty activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View v) {

		Log.i("dxr", BusLineAty.TAG + "switch_direction--onclick");

		if (activity.directionMode == 2) {
			if (activity.adapter != null) {
				activity.fillHeader(activity.secondDirection);
				activity.adapter.clearData();

				activity.adapter.addData(activity.secondDirectionRows);

				activity.adapter.notifyDataSetChanged();

			}
			activity.directionMode = 1;
		} else {
			if (activity.adapter != null) {
				activity.fillHeader(activity.firstDirection);
				activity.adapter.clearData();

				activity.adapter.addData(activity.firstDirectionRows);

				activity.adapter.notifyDataSetChanged();

			}

			activity.directionMode = 2;
		}
	}
}
