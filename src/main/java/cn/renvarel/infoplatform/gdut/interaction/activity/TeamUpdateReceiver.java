/*
 * Broadcast receiver that keeps ModuleTeamActivity's list in step with changes made elsewhere.
 * Count and support actions update one teamAdapter row by position, the list action reloads from
 * the first page, and any other action is ignored.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TeamUpdateReceiver extends BroadcastReceiver{

    final ModuleTeamActivity activity;

    TeamUpdateReceiver(ModuleTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing position extra yields -1, which is handed to the adapter unchanged.
        int position = intent.getIntExtra("position", -1);
        String action = intent.getAction();
        if (action.equals("com.example.action.ACTION_UPDATE_READ_COUNT"))
            activity.teamAdapter.incrementReadCount(position);
        else if (action.equals("com.example.action.ACTION_UPDATE_REPLY_COUNT"))
            activity.teamAdapter.incrementOptionCount(position);
        else if (action.equals("com.example.action.ACTION_UPDATE_APPLY_COUNT")) {
            // A missing isUp extra counts as true.
            boolean isUp = intent.getBooleanExtra("isUp", true);
            activity.teamAdapter.updateSupport(position, isUp);
        } else if(action.equals("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST")){
            // Reload the list from the first page
            activity.page = 0;
            // The static needRefresh flag is what TeamMessageHandler checks to clear teamAdapter
            // before adding items.
            ModuleTeamActivity.needRefresh = true;
            activity.loadData(false);
        }
    }
}
