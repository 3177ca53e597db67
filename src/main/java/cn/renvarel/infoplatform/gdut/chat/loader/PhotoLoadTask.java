/*
 * Decodes a photo from a file path in the background, scaled to the given maximum size, and shows
 * it in a PhotoView. A nonzero picture degree shows the progress bar instead of the view until
 * decoding ends. A failed decode shows a bundled placeholder drawable, and only a real decode goes
 * into ImageCache under the path.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;
import cn.renvarel.infoplatform.gdut.chat.widget.photoview.PhotoView;

import com.easemob.util.ImageUtils;

public class PhotoLoadTask extends AsyncTask {
	private Context context;
	private String path;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private int maxWidth, maxHeight;

	/**
	 * @param path
	 *            bitmap path
	 * @param maxWidth
	 *            max output image width
	 */
	public PhotoLoadTask(Context context, String path, PhotoView photoView,
			ProgressBar progressBar, int maxWidth, int maxHeight) {
		super();
		this.context = context;
		this.path = path;
		this.photoView = photoView;
		this.progressBar = progressBar;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		int degree = ImageUtils.readPictureDegree(path);
		if (degree != 0) {
			progressBar.setVisibility(View.VISIBLE);
			photoView.setVisibility(View.INVISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
		}
	}

	protected Bitmap decodeBitmap(Void... params) {
		return ImageUtils.decodeScaleImage(path, maxWidth, maxHeight);
	}

	protected void showBitmap(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// Both widgets are reset here whichever branch onPreExecute took, so the view ends
		// visible.
		progressBar.setVisibility(View.INVISIBLE);
		photoView.setVisibility(View.VISIBLE);
		if (bitmap != null) {
			ImageCache.getInstance().put(path,
					bitmap);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.signin_local_gallry);
		}
		photoView.setImageBitmap(bitmap);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must receive an actual Void[] array, such as new Void[0], because a plain
		// Object[] would fail this cast.
		return decodeBitmap((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showBitmap((Bitmap) result);
	}

}
