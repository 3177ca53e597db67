package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final BusLineAty a;

	RefreshClickListener(BusLineAty a) {

		this.a = a;
	}

	/**
	 * Clears the shown rows, then loads the same line again.
	 */
	@Override
	public void onClick(View v) {
		if (a.adapter != null) {

			a.adapter.clearData();

			a.adapter.notifyDataSetChanged();
		}
		
		new LineLoadTask(a).execute("");
	}
}
