/*
 * Download callback for ShowVideoActivity. Progress moves the activity's progress bar through
 * VideoProgressRunnable, and success opens the video through OpenVideoRunnable, both posted with
 * runOnUiThread. An error deletes any partial file at localFilePath and posts EmptyRunnable, which
 * changes nothing on screen.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.util.Log;

import com.easemob.cloud.CloudOperationCallback;

import java.io.File;

class VideoDownloadCallback
	implements CloudOperationCallback
{
	final ShowVideoActivity activity;

	VideoDownloadCallback(ShowVideoActivity showVideoActivity)
	{
		activity = showVideoActivity;
	}

	public void onError(String s)
	{
		Log.e("###", (new StringBuilder("offline file transfer error:"))
				.append(s).toString());
		File file = new File(activity.localFilePath);
		if (file.exists())
			file.delete();
		activity.runOnUiThread(new EmptyRunnable(this));
	}

	public void onProgress(int i)
	{
		Log.d("ease", (new StringBuilder("video progress:"))
				.append(i).toString());
		activity.runOnUiThread(new VideoProgressRunnable(this, i));
	}

	public void onSuccess(String s)
	{
		activity.runOnUiThread(new OpenVideoRunnable(this));
	}
}
