/*
 * Broadcast receiver for message acknowledgements in the chat screen: it marks the acknowledged
 * message in the sender's conversation and redraws the message list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ChatAckReceiver extends BroadcastReceiver {

	final ChatActivity activity;

	ChatAckReceiver(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String msgid = intent.getStringExtra("msgid");
		String from = intent.getStringExtra("from");

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(from);
		// A missing conversation or message id is skipped silently, and the list is still redrawn.
		if (conversation != null) {
			EMMessage msg = conversation.getMessage(msgid);
			if (msg != null) {
				msg.isAcked = true;
			}
		}

		// Stops this ordered broadcast so lower-priority receivers do not also get it.
		abortBroadcast();

		activity.messageAdapter.notifyDataSetChanged();
	}
}
