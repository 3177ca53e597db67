/*
 * Receives the SDK's send result for one reply and posts the follow-up onto the notification
 * activity's UI thread. On failure it posts a runnable that undoes the local copy; on success it
 * posts one that saves the reply. Progress reports are ignored.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class SendCallback implements EMCallBack {

  final SendReplyListener parent;
	private final EMMessage message;
	private final EMConversation conversation;
	
	SendCallback(SendReplyListener parent, EMMessage message, EMConversation conversation) {
		
		this.parent = parent;
		this.message = message;
    this.conversation = conversation;
	}

	@Override
	public void onError(int arg0, String arg1) {
		ReceiveNotificationActivity.getInstance().runOnUiThread(new SendFailureRunnable(this, this.conversation, this.message));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}


	@Override
	public void onSuccess() {
    ReceiveNotificationActivity.getInstance().runOnUiThread(new SendSuccessRunnable(this, this.message));
	}
}
