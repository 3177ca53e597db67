/*
 * Grid item click handler for ManageInterestedActivityNew: it looks up the tapped association in
 * the activity's interestedList by position and opens CallingCardActivity for it under request
 * code 99.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.association.model.Association;

class InterestedItemClickListener implements AdapterView.OnItemClickListener {

	final ManageInterestedActivityNew activity;

	InterestedItemClickListener(ManageInterestedActivityNew mian) {
		activity = mian;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, CallingCardActivity.class);

		// The position indexes interestedList directly, so that list must be the one the adapter
		// displays; the activity's onActivityResult does nothing with the returned result.
		intent.putExtra("associationID",
				((Association) activity.interestedList.get(position)).getAssoNo());
		intent.putExtra("source", "ManageInterestedFragment");
		activity.startActivityForResult(intent, 99);
	}
}
