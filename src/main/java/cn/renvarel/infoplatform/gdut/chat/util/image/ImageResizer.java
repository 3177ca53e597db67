package cn.renvarel.infoplatform.gdut.chat.util.image;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;

import java.lang.ref.WeakReference;

/**
 * Loads square video thumbnails into grid cells off the UI thread. Decoded thumbnails are kept in
 * the shared ImageCache, and work can be paused while the grid flings.
 */
public class ImageResizer {

	private int imageSize;
	private boolean pauseWork = false;
	private final Object pauseLock = new Object();

	public ImageResizer(int imageSize) {
		this.imageSize = imageSize;
	}

	/**
	 * Side of the square thumbnail in pixels; cells laid out later get this size.
	 */
	public void setImageSize(int size) {
		this.imageSize = size;
	}

	/**
	 * While paused, loads that are waiting to decode stay blocked; resuming wakes them.
	 */
	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pauseWork) {
				pauseLock.notifyAll();
			}
		}
	}

	/**
	 * Shows the cached thumbnail at once, or starts a load for it. A load still running for a
	 * recycled view is cancelled first, so a cell never shows another video's frame.
	 */
	public void loadImage(String path, ImageView imageView) {
		if (path == null || imageView == null) {
			return;
		}
		Bitmap cached = ImageCache.getInstance().get(cacheKey(path));
		Object tag = imageView.getTag();
		if (tag instanceof ThumbnailTask) {
			ThumbnailTask running = (ThumbnailTask) tag;
			if (path.equals(running.path) && cached == null) {
				return;
			}
			running.cancel(true);
			imageView.setTag(null);
		}
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		ThumbnailTask task = new ThumbnailTask(path, imageView);
		imageView.setTag(task);
		task.execute();
	}

	private String cacheKey(String path) {
		return "video_thumb_" + imageSize + "_" + path;
	}

	private class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		final String path;
		private final WeakReference<ImageView> viewRef;
		private final int size;

		ThumbnailTask(String path, ImageView imageView) {
			this.path = path;
			this.viewRef = new WeakReference<ImageView>(imageView);
			this.size = imageSize;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			synchronized (pauseLock) {
				while (pauseWork && !isCancelled()) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						return null;
					}
				}
			}
			if (isCancelled()) {
				return null;
			}
			Bitmap frame = ThumbnailUtils.createVideoThumbnail(path,
					MediaStore.Images.Thumbnails.MINI_KIND);
			if (frame == null) {
				return null;
			}
			Bitmap thumb = size > 0 ? ThumbnailUtils.extractThumbnail(frame, size, size) : frame;
			ImageCache.getInstance().put("video_thumb_" + size + "_" + path, thumb);
			return thumb;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = viewRef.get();
			if (imageView == null || imageView.getTag() != this) {
				return;
			}
			imageView.setTag(null);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
