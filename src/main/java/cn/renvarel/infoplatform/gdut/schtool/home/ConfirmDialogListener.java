/*
 * Positive button of the tip dialog MainFragment shows when the "timetable" preferences hold no
 * "saved_info": it starts TeachManageLogin from the fragment's activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity.TeachManageLogin;

class ConfirmDialogListener implements OnClickListener {
	final MainFragment fragment;

	ConfirmDialogListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(fragment.getActivity(), TeachManageLogin.class);
		fragment.startActivity(intent);
	}
}
