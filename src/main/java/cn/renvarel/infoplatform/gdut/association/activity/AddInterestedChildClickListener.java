package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.renvarel.infoplatform.gdut.association.model.Association;

import java.util.ArrayList;

/**
 * Handles a tap on an association row in AddInterestedByNameAty's expandable list. It looks up the
 * tapped Association through groups and childrenMap, then opens CallingCardActivity for it.
 */
class AddInterestedChildClickListener implements ExpandableListView.OnChildClickListener {

	final AddInterestedByNameAty activity;
	
	AddInterestedChildClickListener(AddInterestedByNameAty activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// 跳转到该社团名片页面
		ArrayList assos = (ArrayList) activity.childrenMap
				.get(activity.groups.get(groupPosition));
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
