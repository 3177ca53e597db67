/*
 * Broadcast receiver for incoming messages while a chat is open. It posts a new-message
 * notification for each message. If the message belongs to the open chat, it also refreshes and
 * scrolls the list and usually consumes the broadcast.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

class NewMessageReceiver extends BroadcastReceiver {

	final ChatActivity activity;

	NewMessageReceiver(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");

		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		// The count is passed in a one-element array, and each received message counts as 1
		// unread.
		int[] unreadCount = { 1 };
		MessageHelper.notifyNewMessage(activity, message, unreadCount);

		String chatUsername = null;

		// A group message is matched by its target group id, and a single-chat message by its
		// sender.
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			chatUsername = message.getTo();
		} else {
			chatUsername = from;
		}

		// 只有当前打开的聊天界面的消息才显示
		if (chatUsername.equals(activity.toUserId)) {
			activity.messageAdapter.refresh();
			activity.listView.setSelection(activity.listView.getCount() - 1);
			// Stays 0 when the attribute is missing, so such a message is consumed.
			int msgType = 0;
			try {
				msgType = message.getIntAttribute("msgType");
			} catch (EaseMobException e) {
			}

			// msgType为6的消息继续广播
			if (msgType != 6) {
				abortBroadcast();
			}
		}
	}
}
