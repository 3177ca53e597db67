/*
 * Dialog button handler that closes the dialog and raises the AppUpdater stop flag for a running
 * download.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {

    final AppUpdater owner;

    CancelDownloadListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // DownloadTask's read loop keeps going only while this flag is false, so setting it ends
        // the download after the chunk in progress.
        owner.downloading = true;
    }
}
