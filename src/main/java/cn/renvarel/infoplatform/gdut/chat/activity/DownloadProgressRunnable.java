/*
 * Posted to the UI thread for each image download progress report. It rewrites the progress dialog
 * text as a fixed prefix followed by the percent.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class DownloadProgressRunnable
	implements Runnable
{
	final ImageDownloadCallback downloadCallback;
	private final int progress;

	DownloadProgressRunnable(ImageDownloadCallback imageDownloadCallback, int i)
	{
		downloadCallback = imageDownloadCallback;
		progress = i;
	}

	public void run()
	{
		// For progress 42 the message ends in "42%".
		downloadCallback.activity.progressDialog.setMessage((new StringBuilder("\u4E0B\u8F7D\u56FE\u7247: ")).append(progress).append("%").toString());
	}
}
