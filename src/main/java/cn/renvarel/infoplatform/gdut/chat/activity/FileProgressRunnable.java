/*
 * Posted to the UI thread for each file download progress report. It moves
 * ShowNormalFileActivity's progress bar to the reported value.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class FileProgressRunnable
	implements Runnable
{
	final FileDownloadCallback callback;
	private final int progress;

	FileProgressRunnable(FileDownloadCallback fileDownloadCallback, int i)
	{
		callback = fileDownloadCallback;
		progress = i;
	}

	public void run()
	{
		callback.activity.activity.progressBar.setProgress(progress);
	}
}
