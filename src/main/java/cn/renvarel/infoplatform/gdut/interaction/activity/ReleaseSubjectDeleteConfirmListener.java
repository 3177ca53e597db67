/*
 * Positive-button handler of the delete confirmation dialog: it reaches the release activity
 * through the click listener that built the dialog and clears its content.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ReleaseSubjectDeleteClickListener parent;
	ReleaseSubjectDeleteConfirmListener(ReleaseSubjectDeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.clearContent();
	}

}
