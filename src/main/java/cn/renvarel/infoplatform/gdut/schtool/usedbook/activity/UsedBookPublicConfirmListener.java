/*
 * Dialog button listener on the publish screen that hands control to the activity's submitBook
 * when pressed.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.DialogInterface;

class UsedBookPublicConfirmListener implements DialogInterface.OnClickListener{
    UsedBookPublicConfirmListener(UsedBookPublicAty aty) {
        this.activity = aty;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
        this.activity.submitBook();
    }
    private final  UsedBookPublicAty activity;
}
