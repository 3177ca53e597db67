/*
 * Negative-button handler for the settings screen's add-shortcut dialog. It only dismisses the
 * dialog, so no shortcut is added.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

class TeachManageSettingShortcutCancelListener implements DialogInterface.OnClickListener {
	final TeachManageSettingShortcutListener owner;
	TeachManageSettingShortcutCancelListener(TeachManageSettingShortcutListener p){
		this.owner = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
