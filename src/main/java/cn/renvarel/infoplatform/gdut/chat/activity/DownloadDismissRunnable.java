/*
 * Posted to the UI thread by ImageDownloadCallback after a failed image download. It dismisses the
 * progress dialog and shows the activity's default image instead of the picture.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

class DownloadDismissRunnable
	implements Runnable
{
	final ImageDownloadCallback downloadCallback;

	DownloadDismissRunnable(ImageDownloadCallback imageDownloadCallback)
	{
		downloadCallback = imageDownloadCallback;
	}

	public void run()
	{
		downloadCallback.activity.progressDialog.dismiss();
		downloadCallback.activity.image.setImageResource(downloadCallback.activity.defaultImageRes);
	}
}
