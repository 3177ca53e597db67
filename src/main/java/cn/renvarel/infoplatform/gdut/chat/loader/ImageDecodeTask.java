/*
 * Decodes a 120 by 120 thumbnail for an image chat message in the background and makes it open the
 * full image when tapped. The seven arguments are kept in package fields that ImageClickListener
 * and MessageFetcher read later, so they must stay set after decoding.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.chat.util.ConnectionChecker;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.util.ImageUtils;

import java.io.File;

public class ImageDecodeTask extends AsyncTask {
	private ImageView imageView = null;

	Activity activity;
	String sentPath = null, localPath = null, remotePath = null;
	EMMessage.ChatType chatType;
	EMMessage message = null;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * Argument order is localPath, sentPath, remotePath, chatType, imageView, activity, message. A
	 * sent message with no local file falls back to sentPath, while a received one gets null.
	 */
	protected Bitmap decodeImage(Object... param) {
		localPath = (String) param[0];
		sentPath = (String) param[1];
		remotePath = (String) param[2];
		chatType = (ChatType) param[3];
		imageView = (ImageView) param[4];
		activity = (Activity) param[5];
		message = (EMMessage) param[6];
		// if image has been downloaded
		Bitmap bitmap = null;
		if (new File(localPath).exists()) {
			bitmap = ImageUtils.decodeScaleImage(localPath, 120, 120);
		} else {
			if (message.direct == EMMessage.Direct.SEND) {
				bitmap = ImageUtils.decodeScaleImage(sentPath, 120, 120);
			}
		}
		return bitmap;
	}

	protected void showImage(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			ImageCache.getInstance().put(localPath, bitmap);
			imageView.setClickable(true);
			imageView.setTag(localPath);
			imageView.setOnClickListener(new ImageClickListener(this));
		} else {
			// Only a failed message is refetched, on its own thread and only with a network. A
			// missing thumbnail otherwise leaves the view untouched.
			if (message.status == EMMessage.Status.FAIL) {
				if (ConnectionChecker.isNetworkAvailable(activity)) {
					new Thread(new MessageFetcher(this)).start();
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return this.decodeImage(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showImage((Bitmap) result);
	}

}
