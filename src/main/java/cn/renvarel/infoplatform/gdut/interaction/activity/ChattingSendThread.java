/*
 * Sends one chat message on a worker thread and reports to the Handler with what 11 on success or
 * 22 on failure. ChattingHandlerCallback then reloads the list or shows a toast.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * 发送聊天信息
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ChattingSendThread.java
 */
class ChattingSendThread extends Thread {
	
	final ChattingActivity activity;
	
	private String userId;
	private String token;
	private String content;
	private String receiverId;
	private Handler handler;

	public ChattingSendThread(ChattingActivity activity, String userId, String token, String content, String receiverId,
			Handler handler) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.content = content;
		this.receiverId = receiverId;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// 获取服务
		InteractionService interactionService = new InteractionService();
		// Only the service's boolean result decides the code; no exception is caught here.
		if (interactionService.sendChatMessage(userId, token, content, receiverId)) {
			// 成功发送消息，展示最新的信息列表
			Message message = handler.obtainMessage();
			message.what = 11;
			handler.sendMessage(message);
		} else {
			// 消息发送出错
			Message message = handler.obtainMessage();
			message.what = 22;
			handler.sendMessage(message);
		}
	}
}
