/*
 * Broadcast receiver that keeps ModuleMajorActivity's list in step with changes made elsewhere.
 * Count actions and the up and down actions adjust one adapter row by position, the list action
 * reloads from the first page, and any other action is ignored.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MajorUpdateReceiver extends BroadcastReceiver{

    final ModuleMajorActivity activity;

    MajorUpdateReceiver(ModuleMajorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing position extra yields -1, which is handed to the adapter unchanged.
        int position = intent.getIntExtra("position", -1);
        String action = intent.getAction();
        if (action.equals("com.example.action.ACTION_UPDATE_READ_COUNT"))
            activity.adapter.incrementReadCount(position);
        else if (action.equals("com.example.action.ACTION_UPDATE_REPLY_COUNT"))
            activity.adapter.incrementCommentCount(position);
        else if (action.equals("com.example.action.ACTION_UPDATE_COMMENT_UP"))
            activity.adapter.incrementUpCount(position);
        else if (action.equals("com.example.action.ACTION_UPDATE_COMMENT_DOWN"))
            activity.adapter.decrementUpCount(position);
        else if(action.equals("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST")){
            // Reload the list from the first page
            activity.pageIndex = 0;
            // The static needRefresh flag is what MajorMessageHandler checks to clear the adapter
            // before adding items.
            ModuleMajorActivity.needRefresh = true;
            activity.loadData(false);
        }
    }
}
