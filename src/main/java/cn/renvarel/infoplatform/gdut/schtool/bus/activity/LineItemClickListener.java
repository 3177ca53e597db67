package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class LineItemClickListener implements AdapterView.OnItemClickListener {

	final BusStationAty a;

	LineItemClickListener(BusStationAty a) {

		this.a = a;

	}

	/**
	 * Opens the tapped line, named by the row's "busname".
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, View view,
			final int position, long id) {

		final Intent intent = a.getIntent();
		intent.setClass(a, BusLineAty.class);
		intent.putExtra("BUS_LINE", (String) ((Map) a.adapter.getData().get(
				position)).get("busname"));
		a.startActivity(intent);
	}
}
