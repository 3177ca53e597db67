/*
 * Puts the zone name at the dialog index the user picked into the info-edit screen's dormitory
 * text view.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

class AcademyPickListener implements DialogInterface.OnClickListener {
	final UserModifyInfoAty activity;

	AcademyPickListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	/**
	 * The dialog's items must follow ZONE_NAMES order, since which indexes that array directly.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 将选择的宿舍的内容传给TV显示出来
		activity.dormitoryView.setText(CampusConstants.ZONE_NAMES[which]);
	}
}
