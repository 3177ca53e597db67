/*
 * Runs on the UI thread after a video download succeeds. It hides the loading layout, resets the
 * progress bar, opens the local file in a viewer app and closes ShowVideoActivity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

class OpenVideoRunnable
	implements Runnable
{
    final VideoDownloadCallback callback;

    OpenVideoRunnable(VideoDownloadCallback videoDownloadCallback)
    {
        callback = videoDownloadCallback;
    }

    public void run()
    {
        callback.activity.loadingLayout.setVisibility(View.GONE);
        callback.activity.progressBar.setProgress(0);
        Intent intent = new Intent("android.intent.action.VIEW");
        // The MIME type is fixed at video/mp4 for every downloaded file.
        intent.setDataAndType(Uri.fromFile(new File(callback.activity.localFilePath)), "video/mp4");
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }
}
