/*
 * Handles a choice in the image-source dialog: position 0 calls captureImage and position 1 calls
 * pickImage on the release activity. Any other position does nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

class ReleaseSubjectPhotoDialogListener implements DialogInterface.OnClickListener {

	final ReleaseSubjectPhotoClickListener parent;
	ReleaseSubjectPhotoDialogListener(final ReleaseSubjectPhotoClickListener parent) {
		this.parent = parent;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case 0:
				parent.activity.captureImage();
				break;
			case 1:
				parent.activity.pickImage();
				break;
			default:
				break;
		}
	}

}
