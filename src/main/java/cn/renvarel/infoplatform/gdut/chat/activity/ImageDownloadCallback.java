/*
 * Download callback for ShowBigImage that posts its UI work through runOnUiThread. Progress goes
 * to DownloadProgressRunnable and success to ImageDecodeRunnable. An error first deletes the local
 * file and then posts DownloadDismissRunnable.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class ImageDownloadCallback
	implements CloudOperationCallback
{
	final ShowBigImage activity;

	ImageDownloadCallback(ShowBigImage showBigImage)
	{
		activity = showBigImage;
	}

	public void onError(String s)
	{
		Log.e("###", (new StringBuilder("offline file transfer error:"))
				.append(s).toString());
		// Removing the file on error leaves no partly written image at localFilePath.
		File file = new File(activity.localFilePath);
		if (file.exists())
			file.delete();
		activity.runOnUiThread(new DownloadDismissRunnable(this));
	}

	public void onProgress(int i)
	{
		Log.d("ease", (new StringBuilder("Progress: ")).append(i).toString());
		activity.runOnUiThread(new DownloadProgressRunnable(this, i));
	}

	public void onSuccess(String s)
	{
		activity.runOnUiThread(new ImageDecodeRunnable(this));
	}
}
