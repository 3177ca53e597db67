/*
 * Dialog item listener that writes activity.grades[which] into the grade field, so the dialog must
 * list that same array in the same order.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

/**
 * 年级选择监听
 */
class ClassPickListener implements DialogInterface.OnClickListener {

	final UserModifyInfoAty activity;

	ClassPickListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.gradeView.setText(activity.grades[which]);
	}

}
