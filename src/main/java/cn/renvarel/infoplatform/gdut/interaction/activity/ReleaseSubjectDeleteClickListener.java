/*
 * Click handler that asks for confirmation before the release form is cleared. Each tap builds and
 * shows a new alert dialog: its positive button runs the confirm listener and its negative button
 * runs the cancel listener.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectDeleteClickListener implements OnClickListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectDeleteClickListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both button listeners receive this listener, so they reach the activity through its
		// field.
		DialogInterface.OnClickListener confirmListener = new ReleaseSubjectDeleteConfirmListener(this);
		DialogInterface.OnClickListener cancelListener = new ReleaseSubjectDeleteCancelListener(this);
		new AlertDialog.Builder(activity).setMessage("确定删除内容?")
				.setPositiveButton("确定", confirmListener)
				.setNegativeButton("取消", cancelListener).create().show();
	}
}
