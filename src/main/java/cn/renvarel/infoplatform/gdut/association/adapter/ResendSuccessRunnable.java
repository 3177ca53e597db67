package cn.renvarel.infoplatform.gdut.association.adapter;

import com.easemob.chat.EMMessage;

class ResendSuccessRunnable implements Runnable {
	private final EMMessage message;
	final ResendCallback callback;

	ResendSuccessRunnable(ResendCallback c, EMMessage m) {
		callback = c;
		message = m;
	}

	@Override
	public void run() {
		// Passes both the list item and the sent chat message to the activity.
		callback.task.adapter.callback.onSendSuccess(callback.task.message, message);
	}
}
