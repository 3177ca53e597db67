/*
 * Marks a sent notice message as acknowledged when its ack broadcast arrives, then redraws the
 * condition list so the new state shows. Only messages with msgType 2 are marked.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class MessageAckReceiver2 extends BroadcastReceiver {

    final PublishConditionActivity activity;

    MessageAckReceiver2(PublishConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msgid = intent.getStringExtra("msgid");
        EMMessage message = EMChatManager.getInstance().getMessage(msgid);
        try {
            if (message.getIntAttribute("msgType") == 2) {
                message.isAcked = true;
                activity.conditionAdapter.notifyDataSetChanged();
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        // Runs whether or not the attribute lookup failed, so no later receiver sees any of these
        // broadcasts.
        abortBroadcast();
    }

}
