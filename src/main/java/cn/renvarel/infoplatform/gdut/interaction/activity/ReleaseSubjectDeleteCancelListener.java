/*
 * Negative-button handler of the delete confirmation dialog: it only dismisses the dialog and
 * leaves the form content untouched.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectDeleteCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Holds the click listener that built the dialog, matching the confirm listener's shape.
	 */
	final ReleaseSubjectDeleteClickListener parent;
	ReleaseSubjectDeleteCancelListener(ReleaseSubjectDeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
