/*
 * Confirm handler that deletes the current user's stored articles for the association shown in
 * CallingCardActivity. The association record itself is not touched here.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.DialogInterface;

class UnfollowConfirmListener2 implements android.content.DialogInterface.OnClickListener {

	final CallingCardActivity activity;
	
	UnfollowConfirmListener2(CallingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dao.deleteArticles(activity.associationId, activity.userId);
	}

}
