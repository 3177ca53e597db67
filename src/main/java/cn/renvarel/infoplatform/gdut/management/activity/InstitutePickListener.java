/*
 * Sets the college field from activity.colleges[which] and clears the major field, because
 * MajorLoadThread reads the college field to fetch majors for the new choice.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

/**
 * 学院选择监听
 */
class InstitutePickListener implements DialogInterface.OnClickListener {

	final UserModifyInfoAty activity;

	InstitutePickListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.collegeView.setText(activity.colleges[which]);
		activity.majorView.setText("");
	}

}
