/*
 * Positive-button handler for the timetable screen's add-shortcut dialog. It calls addShortcut on
 * the activity it reaches through the owning listener, then shows a short toast built with the
 * application context.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;
import android.widget.Toast;

class TeachManageTimeTableShortcutConfirmListener implements DialogInterface.OnClickListener {
	final TeachManageTimeTableShortcutListener owner;
	TeachManageTimeTableShortcutConfirmListener(TeachManageTimeTableShortcutListener p){
		this.owner = p;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.addShortcut();
		Toast.makeText(owner.activity.getApplicationContext(), "已添加", Toast.LENGTH_SHORT).show();
	}

}
