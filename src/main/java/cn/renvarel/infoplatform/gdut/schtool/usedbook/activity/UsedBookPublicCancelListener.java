/*
 * Cancel button listener for the publish screen's dialog; clicking it does nothing, so nothing is
 * submitted.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.content.DialogInterface;

class UsedBookPublicCancelListener implements DialogInterface.OnClickListener{
    UsedBookPublicCancelListener(UsedBookPublicAty aty) {
        this.activity = aty;
    }

    public void onClick(DialogInterface dialogInterface, int index) {
    }
    private final UsedBookPublicAty activity;
}
