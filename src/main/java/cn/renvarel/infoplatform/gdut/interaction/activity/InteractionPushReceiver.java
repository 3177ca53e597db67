/*
 * Routes push payloads on the interaction screen by msg_type. Type "1" shows the new-message
 * marker and saves the raw payload as an attention reminder, "2" saves it as a comment reminder
 * under its moduleName, and "3" only shows the marker. Other types and all other push callbacks do
 * nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 推送消息接收监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.InteractionPushReceiver.java
 */
class InteractionPushReceiver extends FrontiaPushMessageReceiver {
	
	final InteractionFragment outer;
	
	InteractionPushReceiver(InteractionFragment outer) {
		this.outer = outer;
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
		 if (!TextUtils.isEmpty(message)) {
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject != null) {
						
						// msg_type is read again for each comparison; a missing key throws
						// JSONException, which the catch below handles.
						if (jsonObject.getString("msg_type").equals("1")) {
							outer.newMsgRemind.setVisibility(android.view.View.VISIBLE);
							InteractionUtils.saveAttentionReminder(
									outer.getActivity(), message);
						} else if (jsonObject.getString("msg_type").equals("2")) {
							// Type 2 stores the reminder without touching the marker; moduleName
							// must be present or the call throws.
							InteractionUtils.saveCommentReminder(
									outer.getActivity(),jsonObject.getString("moduleName"), message);
						} else if (jsonObject.getString("msg_type").equals("3")) {
							outer.newMsgRemind.setVisibility(android.view.View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					// Parse failures are logged and leave the fragment unchanged.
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
