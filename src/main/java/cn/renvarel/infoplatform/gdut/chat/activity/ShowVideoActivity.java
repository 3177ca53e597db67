/*
 * onCreate chooses between three paths: play an existing local file, download from the remote
 * path, or close. openVideo hands the file to any activity that views video/mp4, then finishes.
 * downloadVideo fills in localFilePath when none was given and reuses a file that is already
 * downloaded. Otherwise it shows the loading layout and starts VideoDownloadRunnable with
 * VideoDownloadCallback on a new thread.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays a chat video in the system player. Extras: "localpath", and "remotepath" with its optional
 * "secret" for a video that is not on the device yet, which is downloaded first with a progress
 * bar.
 */
public class ShowVideoActivity extends BaseActivity {

	View loadingLayout;
	ProgressBar progressBar;
	String localFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_show_video);
		loadingLayout = findViewById(R.id.im_video_loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.im_video_progress_bar);

		localFilePath = getIntent().getStringExtra("localpath");
		String remotePath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");

		if (localFilePath != null && new File(localFilePath).exists()) {
			openVideo();
		} else if (!TextUtils.isEmpty(remotePath) && !"null".equals(remotePath)) {
			Map<String, String> headers = new HashMap<String, String>();
			if (!TextUtils.isEmpty(secret)) {
				headers.put("share-secret", secret);
			}
			downloadVideo(remotePath, headers);
		} else {
			finish();
		}
	}

	private void openVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(localFilePath)), "video/mp4");
		startActivity(intent);
		// Finishing right after starting the player takes this screen off the back stack.
		finish();
	}

	private void downloadVideo(String remotePath, Map<String, String> headers) {
		if (TextUtils.isEmpty(localFilePath)) {
			File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/infoplatform/gdut/video/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The name is the last segment of the remote path plus .mp4; for example, a/b/c123
			// gives c123.mp4 in the video directory.
			localFilePath = new File(dir, remotePath.substring(remotePath.lastIndexOf("/") + 1)
					+ ".mp4").getAbsolutePath();
		}
		// A file from an earlier download of the same remote path is played without fetching it
		// again.
		if (new File(localFilePath).exists()) {
			openVideo();
			return;
		}
		loadingLayout.setVisibility(View.VISIBLE);
		HttpFileManager manager = new HttpFileManager(this, EMChatConfig.getInstance()
				.getStorageUrl());
		new Thread(new VideoDownloadRunnable(this, manager, remotePath, headers,
				new VideoDownloadCallback(this))).start();
	}
}
