package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the knowledge list in step with read, reply and vote changes and with module list updates
 * sent elsewhere.
 */
class UpdateBroadcastReceiver extends BroadcastReceiver {

    private final ModuleKnowledgeActivity activity;

    UpdateBroadcastReceiver(ModuleKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Falls back to -1 when the sender omits the position, and the adapter receives it as is.
        int position = intent.getIntExtra("position", -1);
        String action = intent.getAction();
        if (action.equals("com.example.action.ACTION_UPDATE_READ_COUNT")) {
            activity.adapter.incrementReadCount(position);
        } else if (action.equals("com.example.action.ACTION_UPDATE_REPLY_COUNT")) {
            activity.adapter.incrementCommentCount(position);
        } else if (action.equals("com.example.action.ACTION_UPDATE_COMMENT_UP")) {
            activity.adapter.incrementUpCount(position);
        } else if (action.equals("com.example.action.ACTION_UPDATE_COMMENT_DOWN")) {
            activity.adapter.decrementUpCount(position);
        } else if (action.equals("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST")) {
            activity.pageIndex = 0;
            ModuleKnowledgeActivity.needRefresh = true;
            activity.loadData(false);
        }
    }
}
