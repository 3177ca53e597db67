/*
 * Shows the line screen's loading dialog on the UI thread and runs fetchRows on a worker thread.
 * Back on the UI thread it dismisses the dialog, then appends the rows to the shared adapter and
 * fills the header.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * Loads the stops of the line in the background and shows the current direction.
 */
class LineLoadTask extends AsyncTask<String, Void, List> {
	final BusLineAty activity;

	LineLoadTask(BusLineAty activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.loadingDialog.show();
	}

	@Override
	protected List doInBackground(String... params) {
		return activity.fetchRows();
	}

	@Override
	protected void onPostExecute(List rows) {
		super.onPostExecute(rows);
		activity.loadingDialog.dismiss();
		if (rows != null && rows.size() > 0) {
			activity.adapter.addData(rows);
			activity.adapter.notifyDataSetChanged();
			// When directionMode is 2 the header shows firstDirection; any other value shows
			// secondDirection.
			activity.fillHeader(activity.directionMode == 2 ? activity.firstDirection : activity.secondDirection);
		} else {
			// A null list and an empty list both end here. The adapter is left unchanged.
			Toast.makeText(activity, "没有查询到该线路信息", Toast.LENGTH_SHORT).show();
		}
	}
}
