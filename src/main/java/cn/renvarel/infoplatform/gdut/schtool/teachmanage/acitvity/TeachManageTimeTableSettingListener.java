/*
 * Click listener that opens the timetable settings screen from TeachManageTimeTable.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.Intent;
import android.view.View;

class TeachManageTimeTableSettingListener implements android.view.View.OnClickListener{
	final TeachManageTimeTable activity;
	TeachManageTimeTableSettingListener(TeachManageTimeTable teachManageTimeTable){
		activity = teachManageTimeTable;
	}
	
	@Override
	public void onClick(View v) {
		Intent intents = new Intent(activity, TeachManageTimeTableSetting.class);
		// The settings screen forwards this from value again when it opens
		// TeachManageSwitchCourse.
		intents.putExtra("from", activity.from);
		activity.startActivity(intents);
	}

}
