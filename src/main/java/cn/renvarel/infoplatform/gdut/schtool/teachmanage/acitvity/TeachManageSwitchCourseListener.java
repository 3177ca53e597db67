/*
 * Click listener on the settings screen that opens TeachManageSwitchCourse.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.Intent;
import android.view.View;

class TeachManageSwitchCourseListener implements android.view.View.OnClickListener {
	final TeachManageTimeTableSetting activity;
	TeachManageSwitchCourseListener(TeachManageTimeTableSetting teachManageTimeTableSetting){
		activity = teachManageTimeTableSetting;
	}
	
	@Override
	public void onClick(View v) {
		Intent intents = new Intent(activity, TeachManageSwitchCourse.class);
		// Copies the from extra this settings activity was started with;
		// TeachManageTimeTableSettingListener sets it from the timetable's own from value.
		intents.putExtra("from", activity.getIntent().getStringExtra("from"));
		activity.startActivity(intents);
	}

}
