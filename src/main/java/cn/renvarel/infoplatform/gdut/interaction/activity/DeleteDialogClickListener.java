package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {

    private final ModuleKnowledgeActivity activity;
    private final int position;

    DeleteDialogClickListener(ModuleKnowledgeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only one delete worker runs at a time; a confirm while it is alive is ignored. The
        // worker gets this position's post id, the user id and the position, and the success
        // handler removes the row at arg1.
        if (activity.selectThread == null || !activity.selectThread.isAlive()) {
            activity.selectThread = new SelectMemberWorker("know", ((InteractionSummary) activity.items.get(position)).getPostId(), activity.getCurrentUserId(), position, activity.handler);
            activity.selectThread.start();
            activity.loadingDialog.show();
        }
    }
}
