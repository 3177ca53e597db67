/*
 * Handles an incoming chat message broadcast while the condition screen is open. It raises the
 * new-message notice and refreshes the list for msgType 5. It stops the broadcast for every type
 * except 6, so only type 6 reaches later receivers.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class ConditionMessageReceiver extends BroadcastReceiver {

    final PublishConditionActivity activity;

    ConditionMessageReceiver(PublishConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("from");
        String msgId = intent.getStringExtra("msgid");
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        int[] specialFilter = {200};
        MessageHelper.notifyNewMessage(activity, message, specialFilter);
        // Stays 0 when the message has no msgType attribute, so such a message is neither
        // refreshed nor passed on.
        int type = 0;
        try {
            type = message.getIntAttribute("msgType");
        } catch (EaseMobException e) {

        }

        if (type == 5) {
            activity.refreshList();
        }

        if (type != 6) {
            // abortBroadcast only has an effect on an ordered broadcast.
            abortBroadcast();
        }
    }

}
