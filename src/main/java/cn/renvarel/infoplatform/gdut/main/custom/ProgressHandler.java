/*
 * Turns DownloadTask's messages into UI updates on the thread this handler was created on. Message
 * 1 refreshes the progress bar and Kb counters from the owner's shared fields. Message 0 hides the
 * progress views and calls installApk.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressHandler extends Handler {

    final AppUpdater owner;

    ProgressHandler(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.progressBar.setVisibility(View.INVISIBLE);
                owner.progressLayout.setVisibility(View.GONE);

                owner.installApk();
                break;

            case 1:
                owner.progressLayout.setVisibility(View.VISIBLE);
                owner.progressBar.setProgress(owner.downloaded);
                // Integer division truncates: 307200 bytes shows '300Kb' and 1000 bytes shows
                // '0Kb'.
                owner.progressText.setText(new StringBuilder().append(owner.totalSize / 1024).append("Kb").toString());
                owner.totalProgressText.setText(" / " + (owner.lastPercent / 1024) + "Kb");
                break;
        }
    }
}
