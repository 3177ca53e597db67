/*
 * Opens JobContent for a tapped careertalk row, passing the row's contentURL as the page to load
 * and its company as the title.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * ListItemClickListener
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	final CareertalkFragment owner;
	
	ListItemClickListener(CareertalkFragment carertalkFragment) 
	{
		this.owner = carertalkFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) 
	{
		// Positions at or past items.size(), such as the loading footer while it is attached, are
		// ignored.
		if (owner.items != null && owner.items.size() > position) {
			Intent intent = new Intent(owner.getActivity(), JobContent.class);
			
			// Rows are the maps built by CareertalkFragment.parseJobs.
			Map<String, String> map = (Map) owner.items.get(position);
			// parseJobs sets contentURL only when content_url2 was present; rows without it
			// are ignored.
			if (map.get("contentURL") == null) {
				return;
			}
			intent.putExtra("contenturl", map.get("contentURL").toString());
			intent.putExtra("title", map.get("company").toString());
			
			owner.startActivity(intent);
		}
		
	}
	
}
