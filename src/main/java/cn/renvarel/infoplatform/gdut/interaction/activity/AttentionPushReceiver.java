/*
 * Reacts to push messages while the attention list is open. A JSON payload whose msg_type is "3"
 * has its reserved field passed to the list adapter's markNewMessage. The bind, tag, notification
 * and unbind callbacks are empty.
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
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.AttentionPushReceiver.java
 */
class AttentionPushReceiver extends FrontiaPushMessageReceiver {
	
	final AttentionListActivity activity;
	
	AttentionPushReceiver(AttentionListActivity activity) {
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
		 // A null or empty payload is skipped without parsing.
		 if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject != null) {
						
						// getString throws JSONException when msg_type is missing, and the catch
						// below handles it; any other type is ignored.
						if (jsonObject.getString("msg_type").equals("3")) {
							activity.adapter.markNewMessage(jsonObject
									.getString("reserved"));
						}
					}
				} catch (JSONException e) {
					// A malformed payload is only logged, and the adapter is left unchanged.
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
