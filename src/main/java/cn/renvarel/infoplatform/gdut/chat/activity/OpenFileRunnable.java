/*
 * Runs on the UI thread after a successful file download. It opens the downloaded file with
 * FileUtils and then finishes ShowNormalFileActivity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.util.FileUtils;

class OpenFileRunnable
	implements Runnable
{
	final FileDownloadCallback callback;

	OpenFileRunnable(FileDownloadCallback fileDownloadCallback)
	{
		callback = fileDownloadCallback;
	}

	public void run()
	{
		FileUtils.openFile(callback.activity.activity.file, callback.activity.activity);
		callback.activity.activity.finish();
	}
}
