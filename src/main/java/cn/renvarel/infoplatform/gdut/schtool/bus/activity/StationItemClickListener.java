package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class StationItemClickListener implements AdapterView.OnItemClickListener {

	final BusLineAty a;

	StationItemClickListener(BusLineAty a) {

		this.a = a;

	}

	/**
	 * Reuses this screen's own intent, so the station screen also receives BUS_LINE. Position
	 * indexes the adapter data to get the tapped stop's name.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {

		final Intent intent = a.getIntent();
		intent.setClass(a, BusStationAty.class);
		intent.putExtra("BUS_STATION", (String) ((Map) a.adapter.getData().get(
				position)).get("name"));
		a.startActivity(intent);
	}
}
