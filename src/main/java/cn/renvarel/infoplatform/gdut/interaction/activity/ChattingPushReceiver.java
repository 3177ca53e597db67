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

	/**
	 * Reloads the chat only for type 3 pushes whose reserved id equals the open conversation's
	 * toUserId. Pushes from other users are ignored here.
	 */
	@Override
	public void onMessage(Context context, String s, String s1) {
		 if (!TextUtils.isEmpty(s)) {
				try {
					JSONObject jsonObject = new JSONObject(s);
					if (jsonObject != null) {
						
						if (jsonObject.getString("msg_type").equals("3")) {
							String id = jsonObject.getString("reserved");
							if (id.equals(activity.toUserId)) {
								// 你收到了该目标用户发来的聊天信息
								activity.loadMessages(false, "2");
							}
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
