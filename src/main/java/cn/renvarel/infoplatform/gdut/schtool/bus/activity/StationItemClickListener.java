/*
 * Opens the station screen for a tapped stop. It reuses the line activity's own intent object, so
 * the BUS_LINE extra stays on it and that activity's intent now points at BusStationAty. The
 * station name comes from the "name" key of the clicked row.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class StationItemClickListener implements AdapterView.OnItemClickListener {

	final BusLineAty activity;

	StationItemClickListener(BusLineAty activity) {

		this.activity = activity;

	}

	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {

		final Intent intent = activity.getIntent();
		intent.setClass(activity, BusStationAty.class);
		intent.putExtra("BUS_STATION", (String) ((Map) activity.adapter.getData().get(
				position)).get("name"));
		activity.startActivity(intent);
	}
}
