package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Posted from openMessages with a one second delay, on a handler created on the UI thread, to hide
 * the reminder dot.
 */
class HideNewMsgRunnable implements Runnable {

    private final BaseModuleDetailActivity activity;

    HideNewMsgRunnable(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.newMsgRemind.setVisibility(View.GONE);
    }
}
