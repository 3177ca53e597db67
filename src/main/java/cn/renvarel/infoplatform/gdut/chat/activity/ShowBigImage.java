/*
 * Picture viewer. onCreate uses one of three sources, checked in order. An existing local file is
 * shown from ImageCache, or decoded by PhotoLoadTask to the screen size. Otherwise a remote path
 * is downloaded on a background thread. If neither is available, a default image is shown. The
 * download target comes from ImagePathUtils, and progress and completion go through
 * ImageDownloadRunnable and ImageDownloadCallback, which receive this activity. The download state
 * lives in the package-visible fields.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.loader.ImagePathUtils;
import cn.renvarel.infoplatform.gdut.chat.loader.PhotoLoadTask;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;
import cn.renvarel.infoplatform.gdut.chat.widget.photoview.PhotoView;

import com.easemob.chat.EMChatConfig;
import com.easemob.cloud.HttpFileManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen picture of a chat message. Extras: "uri" (a local file) or "remotepath" with its
 * optional "secret", in which case the picture is downloaded first. Tapping the picture closes the
 * screen.
 */
public class ShowBigImage extends BaseActivity {

	ProgressDialog progressDialog;
	ImageView image;
	int defaultImageRes = R.drawable.im_default_image;
	String localFilePath;
	Bitmap bitmap;
	/**
	 * Read by onBackPressed: when true, RESULT_OK tells the caller that a download took place.
	 */
	boolean isDownloaded;
	private ProgressBar loadLocalBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_show_big_image);
		image = (PhotoView) findViewById(R.id.im_big_image);
		loadLocalBar = (ProgressBar) findViewById(R.id.im_big_image_load_local);

		Uri uri = getIntent().getParcelableExtra("uri");
		String remotePath = getIntent().getStringExtra("remotepath");
		String secret = getIntent().getStringExtra("secret");

		// The file must actually exist; a uri whose file is gone falls through to the remote path.
		if (uri != null && uri.getPath() != null && new File(uri.getPath()).exists()) {
			bitmap = ImageCache.getInstance().get(uri.getPath());
			if (bitmap == null) {
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// Decoding is bounded by the screen's pixel size, for example 1080 by 1920.
				new PhotoLoadTask(this, uri.getPath(), (PhotoView) image, loadLocalBar,
						metrics.widthPixels, metrics.heightPixels).execute();
			} else {
				image.setImageBitmap(bitmap);
			}
		} else if (!TextUtils.isEmpty(remotePath)) {
			Map<String, String> headers = new HashMap<String, String>();
			// The secret is sent as a share-secret header only when present; otherwise the map
			// stays empty.
			if (!TextUtils.isEmpty(secret)) {
				headers.put("share-secret", secret);
			}
			downloadImage(remotePath, headers);
		} else {
			image.setImageResource(defaultImageRes);
		}
		image.setOnClickListener(new CloseClickListener3(this));
	}

	/**
	 * Downloads the picture next to the other chat pictures, showing the percentage in a dialog.
	 */
	private void downloadImage(String remotePath, Map<String, String> headers) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("下载图片: 0%");
		progressDialog.show();

		// The local target is derived from the remote path, and its directory is created before
		// the download starts.
		localFilePath = ImagePathUtils.getImagePath(remotePath);
		File dir = new File(localFilePath).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		HttpFileManager manager = new HttpFileManager(this, EMChatConfig.getInstance()
				.getStorageUrl());
		// The network work runs on a new thread, so the main thread stays free to show the dialog.
		new Thread(new ImageDownloadRunnable(this, manager, remotePath, headers,
				new ImageDownloadCallback(this))).start();
	}

	@Override
	public void onBackPressed() {
		if (isDownloaded) {
			setResult(RESULT_OK);
		}
		finish();
	}
}
