/*
 * Reloads the open chat when a push arrives from the chat partner. A JSON payload whose msg_type
 * is "3" and whose reserved field equals the activity's toUserId triggers loadMessages(false,
 * "2"). Other types, other senders and the remaining push callbacks do nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息接收监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ChattingPushReceiver.java
 */
class ChattingPushReceiver extends FrontiaPushMessageReceiver {
	
	final ChattingActivity activity;
	
	ChattingPushReceiver(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBind(Context context, int errorCode, String appId, String userId, String channelId,
			String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		 // A null or empty payload is dropped before parsing.
		 if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject != null) {
						
						if (jsonObject.getString("msg_type").equals("3")) {
							String id = jsonObject.getString("reserved");
							// A message from any user other than toUserId leaves this chat
							// unchanged.
							if (id.equals(activity.toUserId)) {
								// 你收到了该目标用户发来的聊天信息
								activity.loadMessages(false, "2");
							}
						}
					}
				} catch (JSONException e) {
					// Missing keys or bad JSON are only logged.
					e.printStackTrace();
				}
			}
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {

	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

}
