/*
 * Opens JobContent for a tapped recruitment row, passing its contentURL as the "contenturl" extra
 * and the company name as "title".
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

class RecruitItemClickListener implements OnItemClickListener {

	final RecruitFragment	fragment;

	RecruitItemClickListener(RecruitFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// Positions at or past the job count, such as the loading footer at position jobs.size(),
		// are ignored.
		if (fragment.jobs == null || fragment.jobs.size() <= position)
		{
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), JobContent.class);
		Map map = (Map) fragment.jobs.get(position);
		// A job map has contentURL only when parseJobList found content_url2 in the
		// response; jobs without it are ignored.
		Object contentURL = map.get("contentURL");
		if (contentURL == null)
		{
			return;
		}
		intent.putExtra("contenturl", contentURL.toString());
		intent.putExtra("title", map.get("company").toString());

		fragment.startActivity(intent);
	}

}
