/*
 * Fetches the user's attention list on a worker thread and reports the outcome to a Handler as a
 * what code. Code 172 carries the list and its count, 171 means there are no entries, 170 means
 * there was no response, and 2 means the JSON failed to parse.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * 获取我的关注和正关注我的人列表
 * 
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.AttentionListThread.java
 */
class AttentionListThread extends Thread {
	
	final AttentionListActivity activity;
	
	private String userId;
	private String token;
	private Handler handler;

	public AttentionListThread(AttentionListActivity activity, String userId, String token,
			Handler handler) {
		super();
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// 获取服务
			InteractionService interactionService = new InteractionService();
			HashMap<String, Object> itemMaps = interactionService.getAttentionList(
					userId, token);
			if (itemMaps != null) {
				// 获取关注用户数量
				int totalCount = Integer.valueOf((String) itemMaps.get("totalNum"));
				if (totalCount == 0) {
					// 你还没有关注的人
					Message message = handler.obtainMessage();
					message.what = 171;
					handler.sendMessage(message);
				} else {
					// 成功获取到消息列表
					Message message = handler.obtainMessage();
					// obj carries the list and arg1 carries the total count.
					message.obj = itemMaps.get("list");
					message.arg1 = totalCount;
					message.what = 172;
					handler.sendMessage(message);
				}
			} else {
				// A null map from the service is reported as 170, kept apart from a parse failure,
				// which is 2.
				Message message = handler.obtainMessage();
				message.what = 170;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
