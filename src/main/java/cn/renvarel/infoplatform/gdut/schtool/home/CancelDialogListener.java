/*
 * Negative button of MainFragment's timetable tip dialog: it closes the dialog, so the user stays
 * on the home list.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDialogListener implements OnClickListener {
	final MainFragment fragment;

	CancelDialogListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
