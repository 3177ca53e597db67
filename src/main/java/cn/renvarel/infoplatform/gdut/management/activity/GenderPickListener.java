package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

class GenderPickListener implements DialogInterface.OnClickListener {
	final UserModifyInfoAty activity;

	GenderPickListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index of the chosen item, so the dialog must list its items in the same
		// order as classNumbers.
		activity.classView.setText(activity.classNumbers[which]);
	}

}
