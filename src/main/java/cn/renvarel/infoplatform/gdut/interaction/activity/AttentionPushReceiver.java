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
	public void onBind(Context context, int i, String s, String s1, String s2,
			String s3) {

	}

	@Override
	public void onDelTags(Context context, int i, List<String> list,
			List<String> list2, String s) {

	}

	@Override
	public void onListTags(Context context, int i, List<String> list, String s) {

	}

	@Override
	public void onMessage(Context context, String s, String s1) {
		 if (!TextUtils.isEmpty(s)) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					if (jsonObject != null) {
						
						// Only type 3 payloads matter here. reserved carries the sender id handed
						// to markNewMessage.
						if (jsonObject.getString("msg_type").equals("3")) {
							activity.adapter.markNewMessage(jsonObject
									.getString("reserved"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	public void onNotificationClicked(Context context, String s, String s1,
			String s2) {

	}

	@Override
	public void onSetTags(Context context, int i, List<String> list,
			List<String> list2, String s) {

	}

	@Override
	public void onUnbind(Context context, int i, String s) {

	}

}
