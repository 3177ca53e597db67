/*
 * Tapping a row clears that association's unread count in the database and opens
 * BriefInterestedActivity with the association object as an extra.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.association.model.Association;

class MessageListItemClickListener implements AdapterView.OnItemClickListener {
	
	final MessageListActivity activity;
	MessageListItemClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Association a = (Association) activity.displayList.get(position);
		// The count is reset before the next screen opens, so the reload in onResume shows the row
		// as read.
		activity.dao.setUnreadCount(a.getAssoNo(), 0, activity.userId);
		Intent i = new Intent(activity, BriefInterestedActivity.class);
		i.putExtra("association", a);
		activity.startActivity(i);
	}

}
