/*
 * Loads the chat messages with one receiver on a worker thread and posts a what code to the
 * Handler. It sends 55 with the list, 44 when there is no list, 33 when the service returns
 * nothing, and 2 on a JSON error. Before posting, it writes the split time into the activity's
 * messageText.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * 加载消息线程
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ChattingLoadThread.java
 */
class ChattingLoadThread extends Thread {
	
	final ChattingActivity activity;
	
	private String userId;
	private String token;
	private String content;
	private String receiverId;
	private String reserved;
	private Handler handler;

	public ChattingLoadThread(ChattingActivity activity, String userId, String token, String content,
			String receiverId, String reserved, Handler handler) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.content = content;
		this.receiverId = receiverId;
		this.reserved = reserved;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 获取服务
			InteractionService interactionService = new InteractionService();
			// Null content becomes an empty string, so the service never receives null.
			if (content == null) {
				// 聊天内容为空时传空字符串
				content = "";
			}
			HashMap<String, Object> itemMaps = interactionService.getChatMessages(
					userId, token, content, receiverId, reserved);
			if (itemMaps != null) {
				// 获取分割时间
				activity.messageText = (String) itemMaps.get("splitTime");
				// 获得当前的信息列表
				if (itemMaps.get("list") == null) {
					// 没有和该目标用户的聊天记录
					Message message = handler.obtainMessage();
					message.what = 44;
					handler.sendMessage(message);
				} else {
					// 成功获取到消息列表
					Message message = handler.obtainMessage();
					message.obj = itemMaps.get("list");
					message.what = 55;
					handler.sendMessage(message);
				}
			} else {
				Message message = handler.obtainMessage();
				message.what = 33;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
