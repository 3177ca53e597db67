/*
 * Handles a choice in the V2 image-source dialog. It always hides the keyboard first; then
 * position 0 opens the camera and 1 the gallery.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectV2PhotoDialogListener implements DialogInterface.OnClickListener {

	final ReleaseSubjectV2PhotoClickListener parent;
	ReleaseSubjectV2PhotoDialogListener(final ReleaseSubjectV2PhotoClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.hideKeyboard();
		switch (which) {
			case 0:
				parent.activity.openCamera();
				break;
			case 1:
				parent.activity.openGallery();
				break;
			default:
				break;
		}
		// The shared dialog is dismissed after every choice, including any unmatched position.
		parent.activity.dialog.dismiss();
	}

}
