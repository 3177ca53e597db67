/*
 * Dialog item listener that writes activity.genders[which] into the gender field, so the dialog
 * must list that same array in the same order.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

/**
 * 性别选择监听
 */
class GenderPickListener2 implements DialogInterface.OnClickListener {

	final UserModifyInfoAty activity;

	GenderPickListener2(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.genderView.setText(activity.genders[which]);
	}

}
