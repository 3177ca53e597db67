/*
 * Click listener on the timetable settings screen that asks whether to add a home-screen shortcut.
 * The SettingShortcut confirm and cancel listeners handle the two buttons.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.AlertDialog;
import android.view.View;

class TeachManageSettingShortcutListener implements android.view.View.OnClickListener {
	final TeachManageTimeTableSetting activity;
	TeachManageSettingShortcutListener(TeachManageTimeTableSetting teachManageTimeTableSetting){
		activity = teachManageTimeTableSetting;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is built on the first click only and stored in the activity's dialog field,
		// so later clicks show that same instance with its listeners.
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("要添加课程表的快捷方式到桌面吗？")
					.setPositiveButton("确定",	new TeachManageSettingShortcutConfirmListener(this))
					.setNegativeButton("取消", 	new TeachManageSettingShortcutCancelListener(this)).create();
			activity.dialog.show();
		} else {
			activity.dialog.show();
		}
	}

}
