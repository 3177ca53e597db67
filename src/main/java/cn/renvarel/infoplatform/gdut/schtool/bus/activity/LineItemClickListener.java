/*
 * Turns a tap on a row of the station screen's line list into a launch of BusLineAty for that
 * row's line.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class LineItemClickListener implements AdapterView.OnItemClickListener {

	final BusStationAty activity;

	LineItemClickListener(BusStationAty activity) {

		this.activity = activity;

	}

	/**
	 * Opens the tapped line, named by the row's "busname".
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {

		// The station screen's own intent object is changed and reused. Any extras it already
		// carries travel on to BusLineAty along with BUS_LINE.
		final Intent intent = activity.getIntent();
		intent.setClass(activity, BusLineAty.class);
		intent.putExtra("BUS_LINE", (String) ((Map) activity.adapter.getData().get(
				position)).get("busname"));
		activity.startActivity(intent);
	}
}
