/*
 * Dialog button listener on the manage screen that starts deletion of the selected books through
 * the activity's deleteSelectedBooks when pressed.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.DialogInterface;

class UsedBookManageDeleteListener implements DialogInterface.OnClickListener{
    UsedBookManageDeleteListener(UsedBookManageListAty aty) {
        this.activity = aty;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
        this.activity.deleteSelectedBooks();
    }
    private final UsedBookManageListAty activity;
}
