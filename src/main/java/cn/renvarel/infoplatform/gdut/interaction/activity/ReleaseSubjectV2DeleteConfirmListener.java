/*
 * Positive-button handler of the V2 delete confirmation dialog: it reaches
 * ReleaseSubjectActivityV2 through the click listener that built the dialog and clears its
 * content.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectV2DeleteConfirmListener implements DialogInterface.OnClickListener {

	final ReleaseSubjectV2DeleteClickListener parent;
	ReleaseSubjectV2DeleteConfirmListener(ReleaseSubjectV2DeleteClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.clearContent();
	}

}
