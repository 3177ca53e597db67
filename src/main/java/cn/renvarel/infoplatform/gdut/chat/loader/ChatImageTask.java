/*
 * Loads a 120 by 120 thumbnail for a chat message off the UI thread and makes it open the video
 * player when tapped. doInBackground unpacks its arguments into fields and decodes the local file.
 * onPostExecute shows and caches the bitmap, then attaches a VideoClickListener that reads
 * localPath, message and activity from this task on each click.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.chat.util.ConnectionChecker;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;

import com.easemob.chat.EMMessage;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ChatImageTask extends AsyncTask {
	private ImageView imageView = null;

	Activity activity;
	EMMessage message = null;
	String localPath = null, remotePath = null;
	BaseAdapter adapter;

	/**
	 * Arguments must come in this order: localPath, remotePath, imageView, activity, message,
	 * adapter. A missing local file yields null, which sends showBitmap to its fetch branch.
	 */
	protected Bitmap decodeBitmap(Object... param) {
		localPath = (String) param[0];
		remotePath = (String) param[1];
		imageView = (ImageView) param[2];
		activity = (Activity) param[3];
		message = (EMMessage) param[4];
		adapter = (BaseAdapter) param[5];

		Bitmap bitmap = null;
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 120, 120);
		}
		return bitmap;
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(localPath, bitmap);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new VideoClickListener(this));
		} else {
			// With no thumbnail, a fetch starts only for a failed or received message, and only
			// while the network is up. Otherwise the view keeps no click listener.
			if (message.status == EMMessage.Status.FAIL
					|| message.direct == EMMessage.Direct.RECEIVE) {
				if (ConnectionChecker.isNetworkAvailable(activity)) {
					new FetchMessageTask(this).execute(new Void[0]);
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeBitmap((Object[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}
}
