/*
 * Background job that starts a ShowBigImage download. It calls downloadFile with the given
 * manager, URL and params, writes to the activity's localFilePath, sends the chat app key, and
 * leaves all result handling to the supplied callback.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class ImageDownloadRunnable
	implements Runnable
{
	final ShowBigImage activity;
	private final HttpFileManager manager;
	private final String url;
	private final Map params;
	private final CloudOperationCallback callback;

	ImageDownloadRunnable(ShowBigImage showBigImage, HttpFileManager httpFileManager, String s, Map map, CloudOperationCallback cloudOperationCallback)
	{
		activity = showBigImage;
		manager = httpFileManager;
		url = s;
		params = map;
		callback = cloudOperationCallback;
	}

	public void run()
	{
		// localFilePath is read when run starts, not at construction, so the activity must have
		// set it before this job runs.
		manager.downloadFile(url, activity.localFilePath, EMChatConfig.getInstance().APPKEY, params, callback);
	}
}
