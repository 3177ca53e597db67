/*
 * Runs on the UI thread once a full-size image has downloaded. It decodes the local file scaled to
 * the screen, shows either the result or the default image, and caches a successful bitmap.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.util.DisplayMetrics;

import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;

import com.easemob.util.ImageUtils;

class ImageDecodeRunnable
	implements Runnable
{
	final ImageDownloadCallback downloadCallback;

	ImageDecodeRunnable(ImageDownloadCallback imageDownloadCallback)
	{
		downloadCallback = imageDownloadCallback;
	}

	public void run()
	{
		DisplayMetrics displayMetrics = new DisplayMetrics();
		downloadCallback.activity.getWindowManager()
				.getDefaultDisplay().getMetrics(displayMetrics);
		// The screen width and height in pixels are passed to decodeScaleImage as the target size.
		int i = displayMetrics.widthPixels;
		int j = displayMetrics.heightPixels;
		downloadCallback.activity.bitmap = ImageUtils.decodeScaleImage(downloadCallback.activity.localFilePath, i, j);
		// A null bitmap means the file could not be decoded; the default image is shown and
		// isDownloaded keeps its earlier value.
		if (downloadCallback.activity.bitmap == null)
		{
			downloadCallback.activity.image.setImageResource(downloadCallback.activity.defaultImageRes);
		} else
		{
			downloadCallback.activity.image.setImageBitmap(downloadCallback.activity.bitmap);
			// The bitmap is cached under the local file path, so the same file can be found again
			// without decoding.
			ImageCache.getInstance().put(downloadCallback.activity.localFilePath, downloadCallback.activity.bitmap);
			downloadCallback.activity.isDownloaded = true;
		}
		// The dialog may be null, so it is dismissed only when present.
		if (downloadCallback.activity.progressDialog != null)
			downloadCallback.activity.progressDialog.dismiss();
	}
}
