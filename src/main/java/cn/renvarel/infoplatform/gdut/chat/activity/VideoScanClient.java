/*
 * Media scanner client for RecorderVideoActivity. Once connected, it asks for activity.filePath to
 * be scanned as video. When the scan completes, it disconnects, returns RESULT_OK with the scanned
 * uri and finishes the activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

class VideoScanClient
	implements android.media.MediaScannerConnection.MediaScannerConnectionClient
{
	final RecorderVideoActivity activity;

	VideoScanClient(RecorderVideoActivity recorderVideoActivity)
	{
		activity = recorderVideoActivity;
	}

	public void onMediaScannerConnected()
	{
		activity.scanner.scanFile(
				activity.filePath, "video/*");
	}

	public void onScanCompleted(String path, Uri uri)
	{
		System.out.println("scanner completed");
		activity.scanner.disconnect();
		// The Uri is added to the activity's own intent.
		activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("uri", uri));
		activity.finish();
	}
}
