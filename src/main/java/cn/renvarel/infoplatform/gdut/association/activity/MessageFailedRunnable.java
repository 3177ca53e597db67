/*
 * Runs on the UI thread after a failed send. It marks the pending message with status index 2,
 * redraws the message list and saves that status to the database.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

class MessageFailedRunnable implements Runnable {
	final SendMessageCallback callback;

	MessageFailedRunnable(SendMessageCallback callback) {
		this.callback = callback;
	}

	public void run() {
		// 如果之前消息发送失败，则显示失败章到达
		callback.task.activity.pendingMessage.index = 2;
		callback.task.activity.messageAdapter.notifyDataSetChanged();
		callback.task.activity.associationDao.updatePublishStatus(callback.task.activity.pendingMessage);
	}
}
