/*
 * Empties the visible line list at once, then starts a new LineLoadTask. fetchRows clears and
 * refills both direction lists.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final BusLineAty activity;

	RefreshClickListener(BusLineAty activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {

			activity.adapter.clearData();

			activity.adapter.notifyDataSetChanged();
		}
		
		new LineLoadTask(activity).execute("");
	}
}
