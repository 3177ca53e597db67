package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;

/**
 * Params are the mode ("search", anything else means classify), keyword, page number, school and
 * time index.
 */
class JobLoadTask2 extends AsyncTask<String, Integer, String> {
	final RecruitFragment	fragment;
	/**
	 * Set in doInBackground; onPostExecute drops the shown jobs, on the list's thread.
	 */
	private boolean freshQuery;

	JobLoadTask2(RecruitFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		// Page "0" means a fresh query, so the previously shown jobs are dropped before its rows
		// are added.
		freshQuery = "0".equals(params[2]);

		return (params[0].equals("search")) ? fragment.requestJobs(fragment.searchUrl, params[1], params[2],
				params[3], params[4]) : fragment.requestJobs(fragment.classifyUrl, params[1], params[2], params[3],
				params[4]);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (freshQuery)
		{
			fragment.adapter.clearItems();
		}
		// Responses of 16 characters or fewer, including the empty string from a failed request,
		// are reported as a failure.
		if (result.length() > 16) {
			List items = fragment.parseJobList(result);
			if (items != null && items.size() > 0) {
				fragment.adapter.addItems(items);
				fragment.adapter.notifyDataSetChanged();
			}
		}
		else {
			Toast.makeText(fragment.getActivity(), "获取数据失败", Toast.LENGTH_SHORT).show();
		}

		// The loading footer is removed on both success and failure.
		fragment.listView.removeFooterView(fragment.footerView);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.listView.addFooterView(fragment.footerView);
	}
}
