/*
 * Cancel button listener for the manage screen's dialog; clicking it does nothing, so no books are
 * deleted.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.DialogInterface;

class UsedBookManageCancelListener implements DialogInterface.OnClickListener{
    UsedBookManageCancelListener(UsedBookManageListAty aty) {
        this.activity = aty;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
    }

	private final UsedBookManageListAty activity;
}
