/*
 * Runs on the UI thread after a successful send. It adds the sent message to the conversation,
 * resets the pending message's status index to 0, redraws the list and stores the status.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import com.easemob.chat.EMMessage;

class MessageSentRunnable implements Runnable {
	private final EMMessage message;
	final SendMessageCallback callback;

	MessageSentRunnable(SendMessageCallback callback, EMMessage message) {
		this.callback = callback;
		this.message = message;
	}

	public void run() {
		callback.task.activity.conversation.addMessage(message);   
        // 如果之前消息发送失败，则显示为发送中
        callback.task.activity.pendingMessage.index = 0;
        
        // 通知messageadapter为发送中
        callback.task.activity.messageAdapter.notifyDataSetChanged();
        // The return value of the status update is printed to standard output.
        System.out.println(callback.task.activity.associationDao.updatePublishStatus(callback.task.activity.pendingMessage));
	}
}
