/*
 * Click listener on the timetable screen that asks whether to add a home-screen shortcut. The
 * TimeTableShortcut confirm and cancel listeners handle the two buttons.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.AlertDialog;
import android.view.View;

class TeachManageTimeTableShortcutListener implements android.view.View.OnClickListener {
	final TeachManageTimeTable activity;
	TeachManageTimeTableShortcutListener(TeachManageTimeTable teachManageTimeTable){
		activity = teachManageTimeTable;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is created on the first click only and cached in the activity's dialog field;
		// later clicks show it again.
		if(activity.dialog == null){
			activity.dialog = new AlertDialog.Builder(activity)
			.setTitle("提示")
			.setMessage("要添加课程表的快捷方式到桌面吗？")
			.setPositiveButton("确定", new TeachManageTimeTableShortcutConfirmListener(this))
			.setNegativeButton("取消", new TeachManageTimeTableShortcutCancelListener(this)).create(); 
			activity.dialog.show();
		} else {
			activity.dialog.show();
		}
	}

}
