/*
 * Confirm button of the unfollow dialog: it shows the unfollow loading dialog and starts
 * AttentionCancelTask for the association picked by the long press, with the result going to the
 * activity's handler.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.association.task.AttentionCancelTask;

/**
 * 取消关注对话框确定按钮
 *
 */
class UnfollowConfirmListener implements DialogInterface.OnClickListener {

	final ManageInterestedActivityNew activity;
	
	UnfollowConfirmListener(ManageInterestedActivityNew mian) {
		activity = mian;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.unfollowLoadingDialog.show();

		// The handler's codes 26 and 27 close the loading dialog shown here.
		AttentionCancelTask cancelTask = new AttentionCancelTask(activity.handler,
				activity.selectedAssociationId, activity.userId);
		cancelTask.start();
	}

}
