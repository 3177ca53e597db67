/*
 * Receives the chat SDK's ack broadcast and reads the message id and sender from its extras. It
 * then flags the matching message in that sender's conversation as acknowledged. A missing
 * conversation or message changes nothing.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * ack回执消息广播接收者
 * 
 */
class MessageAckReceiver extends BroadcastReceiver {
		final IMHomeActivity activity;

		MessageAckReceiver(IMHomeActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMConversation conversation = EMChatManager.getInstance().getConversation(from);
			if (conversation != null) {
				// 把message设为已读
				EMMessage msg = conversation.getMessage(msgid);

				if (msg != null) {
					msg.isAcked = true;
				}
			}
			// Called on every delivery, so no lower-priority receiver of this ordered broadcast
			// sees it.
			abortBroadcast();
		}
	}
