package cn.renvarel.infoplatform.gdut.baidu;

import android.content.Context;
import android.content.Intent;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

/**
 * Registered in the manifest for the push service's broadcasts. The bind answer to
 * PushManager.startWork is stored through BaiduBindUtils.saveBindInfo (PushTagsRunnable later sends
 * the two ids to the server); a tapped push notification opens BaiduCustomActivity with its title
 * and content.
 */
public class BaiduPushReceiver extends FrontiaPushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appId, String userId,
			String channelId, String requestId) {
		BaiduBindUtils.saveBindInfo(context, userId, channelId, errorCode == 0);
	}

	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Intent intent = new Intent(context, BaiduCustomActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("notification_title", title);
		intent.putExtra("notification_content", description);
		context.startActivity(intent);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId) {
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
	}
}
