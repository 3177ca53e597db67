/*
 * Dialog button handler that only closes the clicked dialog; DownloadTask attaches it to its
 * missing-storage alert.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final DownloadTask task;

    CloseDialogListener(DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
