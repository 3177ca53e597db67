package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.HttpFileManager;

import java.util.Map;

/**
 * Downloads a file message from its remote URL to its local URL. A new HttpFileManager is built on
 * each run from the configured storage URL.
 */
class FileDownloadRunnable
	implements Runnable
{
	final ShowNormalFileActivity activity;
	private final FileMessageBody body;
	private final Map params;

	FileDownloadRunnable(ShowNormalFileActivity showNormalFileActivity, FileMessageBody fileMessageBody, Map map)
	{
		activity = showNormalFileActivity;
		body = fileMessageBody;
		params = map;
	}

	public void run()
	{
		HttpFileManager httpfilemanager = new HttpFileManager(activity, EMChatConfig.getInstance().getStorageUrl());
		httpfilemanager.downloadFile(body.getRemoteUrl(), body.getLocalUrl(), EMChatConfig.getInstance().APPKEY, params, new FileDownloadCallback(this));
	}
}
