/*
 * Swallows taps on group headers in AddInterestedByNameAty's expandable list. Returning true marks
 * the tap handled, so a tap never expands or collapses a group.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;
import android.widget.ExpandableListView;

class AddInterestedGroupClickListener implements ExpandableListView.OnGroupClickListener {
	
	final AddInterestedByNameAty activity;
	
	AddInterestedGroupClickListener(AddInterestedByNameAty activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;// 返回true不响应默认的点击事件
	}
}
