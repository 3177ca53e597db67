/*
 * Click listener that closes the timetable screen by finishing the TeachManageTimeTable activity
 * passed to it when its bound view is tapped.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

class TeachManageTimeTableCloseListener implements android.view.View.OnClickListener {
	final TeachManageTimeTable activity;
	TeachManageTimeTableCloseListener(TeachManageTimeTable teachManageTimeTable){
		activity = teachManageTimeTable;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
