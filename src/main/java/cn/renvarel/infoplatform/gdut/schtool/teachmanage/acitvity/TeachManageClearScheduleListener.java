/*
 * Handles the clear-schedule button on the timetable settings screen. If saved_info is empty it
 * only shows a toast; otherwise it shows a confirm dialog whose buttons are the cancel and confirm
 * listeners, each given this listener so they can reach the activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;

class TeachManageClearScheduleListener implements android.view.View.OnClickListener {
	final TeachManageTimeTableSetting activity;
	TeachManageClearScheduleListener(TeachManageTimeTableSetting teachManageTimeTableSetting){
		activity = teachManageTimeTableSetting;
	}
	@Override
	public void onClick(View v) {
		String clearInfo = activity.prefs.getString("saved_info", "");
		// A missing key reads as the "" default, so it counts as no data too.
		if (TextUtils.isEmpty(clearInfo)) {
			new Toaster(activity).showToast("暂时没有课表数据");
		} else {
			// A new dialog is built on every click here; it is not cached on the activity.
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setTitle("提示")
					.setMessage("确定要清除课表信息重新导入？")
					.setNegativeButton("取消",
							new TeachManageClearCancelListener(this))
					.setPositiveButton("确定",
							new TeachManageClearConfirmListener(this)).create();
			dialog.show();
		}
	}

}
