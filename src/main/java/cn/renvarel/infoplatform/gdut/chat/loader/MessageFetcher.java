/*
 * Calls asyncFetchMessage on the task's message; ImageDecodeTask runs it on a new thread.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import com.easemob.chat.EMChatManager;

class MessageFetcher implements Runnable {
	final ImageDecodeTask task;

	MessageFetcher(ImageDecodeTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
	}
}
