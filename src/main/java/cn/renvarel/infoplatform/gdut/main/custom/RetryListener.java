/*
 * Dialog button handler that closes the clicked dialog and then has AppUpdater show its progress
 * dialog again.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.DialogInterface;

class RetryListener implements DialogInterface.OnClickListener {

    final AppUpdater owner;

    RetryListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.showProgressDialog();
    }
}
