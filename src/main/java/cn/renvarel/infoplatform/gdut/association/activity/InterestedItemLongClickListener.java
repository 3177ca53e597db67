/*
 * A long press records the association's number in the activity's selectedAssociationId and opens
 * the unfollow confirmation dialog; UnfollowConfirmListener later reads that field to start the
 * cancel task.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.association.model.Association;

/**
 * 长按取消关注社团
 * 
 */
class InterestedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ManageInterestedActivityNew activity;
	
	InterestedItemLongClickListener(ManageInterestedActivityNew mian) {
		activity = mian;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The id is stored before the dialog shows because the confirm button and the handler's
		// success branch both read it from the activity.
		activity.selectedAssociationId = ((Association) activity.interestedList.get(position))
				.getAssoNo();
		activity.unfollowDialog.show();
		// Returning true means the long press is consumed.
		return true;
	}
}
