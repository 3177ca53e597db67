/*
 * Dialog button listener that starts a SelectMemberWorker for the post at a fixed position in
 * teamItems and then shows the loading dialog. The worker gets the post id, the current user id,
 * the position and the activity's handler.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

class TeamRefreshClickListener implements DialogInterface.OnClickListener{

    private final int position;
    final ModuleTeamActivity activity;

    TeamRefreshClickListener(ModuleTeamActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new worker starts only when no fetcher exists or the last one has finished; the entry
        // in teamItems must be an InteractionDetail, or the cast fails.
        if (activity.fetcher == null || !activity.fetcher.isAlive()) {
            activity.fetcher = new SelectMemberWorker("team", ((InteractionDetail) activity.teamItems.get(position)).getPostId(),
                    activity.getCurrentUserId(), position, activity.handler);
            activity.fetcher.start();
            activity.loadingDialog.show();
        }
    }
}
