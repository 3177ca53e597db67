/*
 * Dialog button listener that starts a SelectMemberWorker for the post at a fixed list position of
 * ModuleLifeActivity and then shows the loading dialog. The worker gets the post id, the current
 * user id, the position and the activity's handler.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionNotice;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

class LifeRefreshClickListener implements DialogInterface.OnClickListener{

    private final int position;
    final ModuleLifeActivity activity;

    LifeRefreshClickListener(ModuleLifeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new worker starts only when none exists or the last one has finished, so repeat clicks
        // during a run do nothing.
        if (activity.selectThread == null || !activity.selectThread.isAlive()) {
            // Entries of items must be InteractionNotice here, or the cast fails.
            activity.selectThread = new SelectMemberWorker("life", ((InteractionNotice) activity.items.get(position)).getPostId(),
                    activity.getCurrentUserId(), position, activity.handler);
            activity.selectThread.start();
            activity.loadingDialog.show();
        }
    }
}
