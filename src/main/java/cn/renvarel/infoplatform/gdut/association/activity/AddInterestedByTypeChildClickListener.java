/*
 * Handles a tap on an association row in the by-type expandable list of AddInterestedByTypeAty. It
 * finds the tapped Association through the activity's groups list and children map, then opens
 * CallingCardActivity for it.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.renvarel.infoplatform.gdut.association.model.Association;

import java.util.List;

class AddInterestedByTypeChildClickListener implements ExpandableListView.OnChildClickListener {

	final AddInterestedByTypeAty activity;
	
	AddInterestedByTypeChildClickListener(AddInterestedByTypeAty activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 跳转到该社团名片页面
		List assos = (List) activity.children.get(activity.groups.get(groupPosition));
		Association association = (Association) assos.get(childPosition);

		Intent intent = new Intent(activity, CallingCardActivity.class);
		// The card page reads the association number from associationID; source names the calling
		// screen.
		intent.putExtra("associationID", association.getAssoNo());
		intent.putExtra("source", "AddInterestedClassifyActivity");
		activity.startActivity(intent);
		return false;// 返回false，让默认的点击事件发生
	}
}
