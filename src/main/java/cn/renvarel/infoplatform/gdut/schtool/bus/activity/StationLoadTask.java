/*
 * Shows the station screen's loading dialog, runs parseRows on a worker thread, then dismisses the
 * dialog and appends the returned rows to the shared adapter on the UI thread.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * Loads the lines passing the station in the background.
 */
class StationLoadTask extends AsyncTask<String, Void, List> {
	final BusStationAty activity;

	StationLoadTask(BusStationAty activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingDialog.show();
	}

	@Override
	protected List doInBackground(String... params) {
		return activity.parseRows();
	}

	@Override
	protected void onPostExecute(List rows) {
		super.onPostExecute(rows);
		activity.loadingDialog.dismiss();
		// Rows are appended to whatever the adapter already holds, not swapped in. A null or empty
		// result only shows the toast.
		if (rows != null && rows.size() > 0) {
			activity.adapter.addData(rows);
			activity.adapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "没有查询到该站点信息", Toast.LENGTH_SHORT).show();
		}
	}
}
