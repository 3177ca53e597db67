package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * Loads the lines passing the station in the background.
 */
class StationLoadTask extends AsyncTask<String, Void, List> {
	final BusStationAty a;

	StationLoadTask(BusStationAty a) {
		this.a = a;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		a.loadingDialog.show();
	}

	@Override
	protected List doInBackground(String... params) {
		return a.parseRows();
	}

	@Override
	protected void onPostExecute(List rows) {
		super.onPostExecute(rows);
		a.loadingDialog.dismiss();
		if (rows != null && rows.size() > 0) {
			a.adapter.addData(rows);
			a.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(a, "没有查询到该站点信息", Toast.LENGTH_SHORT).show();
		}
	}
}
