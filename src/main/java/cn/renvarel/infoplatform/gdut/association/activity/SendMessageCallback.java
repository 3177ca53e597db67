/*
 * Receives the send outcome from the chat SDK and posts it to the UI thread, because both
 * runnables touch views. Errors go to MessageFailedRunnable, success goes to MessageSentRunnable
 * with the sent message, and progress is ignored.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendMessageCallback implements EMCallBack {
	private final EMMessage message;
	final SendMessageTask task;

	SendMessageCallback(SendMessageTask task, EMMessage message) {
		this.task = task;
		this.message = message;
	}

	@Override
	public void onError(int code, String error) {
		task.activity.runOnUiThread(new MessageFailedRunnable(this));
	}

	@Override
	public void onProgress(int progress, String status) {
	}

	@Override
	public void onSuccess() {
		task.activity.runOnUiThread(new MessageSentRunnable(this, message));
		
	}
}
