/*
 * Receives file download events and forwards each one to the UI thread of the
 * ShowNormalFileActivity, reached through the owning FileDownloadRunnable. Errors go to
 * FileErrorRunnable, progress to FileProgressRunnable and success to OpenFileRunnable.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.cloud.CloudOperationCallback;

class FileDownloadCallback
	implements CloudOperationCallback
{
	final FileDownloadRunnable activity;

	FileDownloadCallback(FileDownloadRunnable fileDownloadRunnable)
	{
		activity = fileDownloadRunnable;
	}

	public void onError(String s)
	{
		activity.activity.runOnUiThread(new FileErrorRunnable(this, s));
	}

	public void onProgress(int i)
	{
		activity.activity.runOnUiThread(new FileProgressRunnable(this, i));
	}

	public void onSuccess(String s)
	{
		activity.activity.runOnUiThread(new OpenFileRunnable(this));
	}
}
