/*
 * Handler that animates the voice icon: each message's what value indexes the activity's
 * voiceFrames, so senders must keep it inside that array's bounds.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;

class ChatHandler extends Handler {
	final ChatActivity activity;

	ChatHandler(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.voiceIcon.setImageDrawable(activity.voiceFrames[msg.what]);
	}
}
