/*
 * Click listener that closes the timetable settings screen by finishing the
 * TeachManageTimeTableSetting activity passed to it when its bound view is tapped.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

class TeachManageSettingCloseListener implements android.view.View.OnClickListener {
	final TeachManageTimeTableSetting activity;
	TeachManageSettingCloseListener(TeachManageTimeTableSetting teachManageTimeTableSetting){
		activity = teachManageTimeTableSetting;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
