/*
 * Background job that downloads a file message's attachment for ShowNormalFileActivity. It creates
 * an HttpFileManager against the chat storage URL and fetches the body's remote URL into the
 * body's local path, sending the app key and the given params. A FileDownloadCallback reports back
 * to the activity through this object's activity field.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

class FileDownloadRunnable
	implements Runnable
{
	final ShowNormalFileActivity activity;
	private final FileMessageBody body;
	private final Map params;

	FileDownloadRunnable(ShowNormalFileActivity activity, FileMessageBody body, Map params)
	{
		this.activity = activity;
		this.body = body;
		this.params = params;
	}

	public void run()
	{
		HttpFileManager fileManager = new HttpFileManager(activity, EMChatConfig.getInstance().getStorageUrl());
		fileManager.downloadFile(body.getRemoteUrl(), body.getLocalUrl(), EMChatConfig.getInstance().APPKEY, params, new FileDownloadCallback(this));
	}
}
