/*
 * Downloads one URL into the loader's cache folder in the background, then sets the file URI on
 * the view on the UI thread. Any download exception is printed and leaves the view unchanged.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

public final class UrlImageTask extends AsyncTask {
	private ImageView imageView;
	final ImageLoader loader;

	public UrlImageTask(ImageLoader loader, ImageView imageView) {
		this.loader = loader;
		this.imageView = imageView;
	}

	protected Uri downloadImage(String... params) {
		Uri imageUri = null;
		try {
			imageUri = loader.downloadToFile(params[0], loader.cacheDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageUri;
	}

	@Override
	protected Object doInBackground(Object... allParams) {
		// loadImage passes a real String[], which this cast needs.
		return downloadImage((String[]) allParams);
	}

	protected void showUri(Uri result) {
		if (result != null && imageView != null) {
			imageView.setImageURI(result);
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		showUri((Uri) result);
	}

}
