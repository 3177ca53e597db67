/*
 * Click handler for ReleaseSubjectActivityV2 that confirms before clearing content. Each tap
 * builds and shows a new alert dialog: its positive button runs the V2 confirm listener and its
 * negative button runs the V2 cancel listener.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectV2DeleteClickListener implements OnClickListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2DeleteClickListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both listeners get this instance, so they can reach the activity through its field.
		DialogInterface.OnClickListener confirmListener = new ReleaseSubjectV2DeleteConfirmListener(this);
		DialogInterface.OnClickListener cancelListener = new ReleaseSubjectV2DeleteCancelListener(this);
        new AlertDialog.Builder(activity).setMessage("确定删除内容?")
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", cancelListener).create().show();
	}

}
