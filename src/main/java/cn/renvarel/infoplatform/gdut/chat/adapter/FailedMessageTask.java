package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * Runs on the UI thread after a follow request failed to send: the request is taken back out of
 * the conversation and the user is told, so the apply button stays for another try.
 */
class FailedMessageTask implements Runnable {
	final AddContactSendCallback callback;
	private final EMConversation conversation;
	private final EMMessage message;

	FailedMessageTask(AddContactSendCallback callback, EMConversation conversation,
			EMMessage message) {
		this.callback = callback;
		this.conversation = conversation;
		this.message = message;
	}

	@Override
	public void run() {
		conversation.removeMessage(message.getMsgId());
		Toast.makeText(callback.contactNotifyAdapter.context,
				"申请发送失败，请检查网络是否顺畅，是否连接上服务器", Toast.LENGTH_SHORT).show();
	}
}
