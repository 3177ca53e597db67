/*
 * Dialog item listener that writes activity.majors[which] into the major field; majors must
 * already be filled by MajorLoadThread.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

/**
 * 专业选择监听
 */
class MajorPickListener implements DialogInterface.OnClickListener {

	final UserModifyInfoAty activity;

	MajorPickListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.majorView.setText(activity.majors[which]);
	}

}
