/*
 * Posted to the UI thread for each video download progress report. It sets ShowVideoActivity's
 * progress bar to the reported value.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class VideoProgressRunnable
	implements Runnable
{
	final VideoDownloadCallback callback;
	private final int progress;

	VideoProgressRunnable(VideoDownloadCallback videoDownloadCallback, int i)
	{
		callback = videoDownloadCallback;
		progress = i;
	}

	public void run()
	{
		callback.activity.progressBar.setProgress(progress);
	}
}
