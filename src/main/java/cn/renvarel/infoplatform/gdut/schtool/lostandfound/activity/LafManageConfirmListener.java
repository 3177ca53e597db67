/*
 * Dialog button listener that deletes the posts checked in the manage list by calling the
 * activity's deleteSelected when clicked.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.content.DialogInterface;

class LafManageConfirmListener implements DialogInterface.OnClickListener {
	private final LafManageListAty activity;
	
	LafManageConfirmListener( LafManageListAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteSelected();
	}
}
