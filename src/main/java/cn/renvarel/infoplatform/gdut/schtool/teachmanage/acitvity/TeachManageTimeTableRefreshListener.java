/*
 * Click listener on the timetable screen that passes the tap to the activity's openSwitchCourse
 * method, where all of its behaviour lives.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

class TeachManageTimeTableRefreshListener implements android.view.View.OnClickListener{
	final TeachManageTimeTable activity;
	TeachManageTimeTableRefreshListener(TeachManageTimeTable teachManageTimeTable){
		activity = teachManageTimeTable;
	}
	
	@Override
	public void onClick(View v) {
		activity.openSwitchCourse();
	}

}
