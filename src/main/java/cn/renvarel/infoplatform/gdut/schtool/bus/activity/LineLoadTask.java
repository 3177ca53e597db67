package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * Loads the stops of the line in the background and shows the current direction.
 */
class LineLoadTask extends AsyncTask<String, Void, List> {
	final BusLineAty a;

	LineLoadTask(BusLineAty a) {
		this.a = a;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		a.loadingDialog.show();
	}

	@Override
	protected List doInBackground(String... params) {
		return a.fetchRows();
	}

	@Override
	protected void onPostExecute(List rows) {
		super.onPostExecute(rows);
		a.loadingDialog.dismiss();
		if (rows != null && rows.size() > 0) {
			a.adapter.addData(rows);
			a.adapter.notifyDataSetChanged();
			a.fillHeader(a.directionMode == 2 ? a.firstDirection : a.secondDirection);
		} else {
			Toast.makeText(a, "没有查询到该线路信息", Toast.LENGTH_SHORT).show();
		}
	}
}
