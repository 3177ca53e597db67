/*
 * Dialog button listener for the manage list that takes no action of its own on click; the
 * activity reference is held but not used.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.content.DialogInterface;

class LafManageCancelListener implements DialogInterface.OnClickListener {
	@SuppressWarnings("unused")
	private final LafManageListAty activity;
	
	LafManageCancelListener( LafManageListAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
