/*
 * Background thread that fetches update info into the owner and compares its version code with
 * currentVersionCode. It reports the outcome as a single message to callbackHandler.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.os.Message;

class UpdateCheckThread extends Thread {

    private final int mode;

    final AppUpdater owner;

    UpdateCheckThread(AppUpdater owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        owner.updateInfo = owner.fetchUpdateInfo();
        Message msg = owner.callbackHandler.obtainMessage();
        // Mode 0 yields a code for every outcome (301, 302 or 999). In mode 1, or any other mode,
        // only a newer version sets a code.
        if (this.mode == 0) {
            if (owner.updateInfo != null && owner.updateInfo.getVersionCode() > owner.currentVersionCode) {
                // newer version available
                msg.what = 301;
            } else if (owner.updateInfo != null && owner.updateInfo.getVersionCode() <= owner.currentVersionCode) {
                // already up to date
                msg.what = 302;
            } else {
                // no update info
                msg.what = 999;
            }
        } else if (this.mode == 1 && owner.updateInfo != null && owner.updateInfo.getVersionCode() > owner.currentVersionCode) {
            msg.what = 301;
        }
        // The message is sent even when no case matched, carrying the default what of 0 from
        // obtainMessage.
        owner.callbackHandler.sendMessage(msg);
    }
}
