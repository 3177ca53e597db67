/*
 * Negative-button handler for the clear-schedule confirmation dialog. It only dismisses the dialog
 * and leaves the stored timetable data in place.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

class TeachManageClearCancelListener implements DialogInterface.OnClickListener {
	final TeachManageClearScheduleListener owner;
	TeachManageClearCancelListener(TeachManageClearScheduleListener p){
		this.owner = p;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
