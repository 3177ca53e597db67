/*
 * Opens JobContent for a tapped part-time job row, passing the row map's content_url and job_title
 * as the "contenturl" and "title" extras; taps at positions past the fragment's items, such as a
 * footer row, are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

class JobItemClickListener implements OnItemClickListener {

	final PartTimeFragment	fragment;

	JobItemClickListener(PartTimeFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (fragment.items == null || fragment.items.size() <= position)
		{
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), JobContent.class);
		Map map = (Map) fragment.items.get(position);
		intent.putExtra("contenturl", map.get("content_url").toString());
		intent.putExtra("title", map.get("job_title").toString());

		fragment.startActivity(intent);
	}

}
