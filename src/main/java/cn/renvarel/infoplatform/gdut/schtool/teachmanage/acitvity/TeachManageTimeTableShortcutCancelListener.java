/*
 * Negative-button handler for the timetable screen's add-shortcut dialog. It only dismisses the
 * dialog, so no shortcut is added.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

class TeachManageTimeTableShortcutCancelListener implements DialogInterface.OnClickListener {
	final TeachManageTimeTableShortcutListener owner;
	TeachManageTimeTableShortcutCancelListener(TeachManageTimeTableShortcutListener p){
		this.owner = p;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
