/*
 * Negative-button handler of the V2 delete confirmation dialog: it only dismisses the dialog and
 * leaves the content as it is.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectV2DeleteCancelListener implements DialogInterface.OnClickListener {

	/**
	 * Holds the click listener that built the dialog, matching the confirm listener's shape.
	 */
	final ReleaseSubjectV2DeleteClickListener parent;
	ReleaseSubjectV2DeleteCancelListener(ReleaseSubjectV2DeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
