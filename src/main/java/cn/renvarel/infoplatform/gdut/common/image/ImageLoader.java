/*
 * displayImage records in pending the latest URL asked of each view. It answers from the memory
 * cache at once when it can, and otherwise queues a LoadTask. The task calls load, which either
 * decodes a local path or goes through the hashed cache file, downloading it first unless
 * cacheOnly is set. The result goes back to the main thread through mainHandler. The memory cache
 * and the four-thread pool are static, so every loader shares them, while pending belongs to one
 * loader. displayImage touches the view directly, so it belongs on the main thread.
 */
package cn.renvarel.infoplatform.gdut.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures into ImageViews off the UI thread: memory cache, then the file cache of the
 * module (its folder under the app root, "image" when no module is given), then the network.
 * A local file path is decoded directly. While a picture loads the view shows a placeholder;
 * when a recycled view has been given another URL meanwhile, the older result is dropped.
 */
public class ImageLoader {

	private static final String TAG = "ImageLoader";
	/**
	 * Target for the longest side: decode keeps doubling the sample size while the next halving
	 * would still be at least this.
	 */
	private static final int MAX_SIDE = 800;

	/**
	 * A byte budget of one eighth of the VM heap limit; the min keeps the cast to int from
	 * overflowing on a very large heap.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Counts the bytes of the pixel rows, so the limit above is in bytes rather than
			// entries.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final ExecutorService executor = Executors.newFixedThreadPool(4);

	/**
	 * Weak keys let views that are gone drop out. The synchronized wrapper is needed because
	 * LoadTask reads the map on pool threads.
	 */
	private final Map<ImageView, String> pending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final String cacheDir;

	public ImageLoader(Context context) {
		this(context, "image");
	}

	public ImageLoader(Context context, String cacheModule) {
		this.cacheDir = CacheFileUtil.getCachePath(context, cacheModule);
	}

	/**
	 * @param cacheOnly true: use only the memory/file cache, never the network
	 */
	public void displayImage(String url, ImageView imageView, boolean cacheOnly) {
		if (imageView == null) {
			return;
		}
		if (url == null || url.trim().length() == 0) {
			// Forgetting the view makes any older task still running discard its result, so the
			// placeholder stays.
			pending.remove(imageView);
			imageView.setImageResource(R.drawable.common_image_placeholder);
			return;
		}
		// Recorded before the cache check, so even a memory hit supersedes an older task still in
		// flight for this view.
		pending.put(imageView, url);
		Bitmap cached = memoryCache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.common_image_placeholder);
		executor.execute(new LoadTask(url, imageView, cacheOnly));
	}

	public void loadImage(String url, ImageView imageView, boolean cacheOnly) {
		displayImage(url, imageView, cacheOnly);
	}

	public void display(String url, ImageView imageView, boolean cacheOnly) {
		displayImage(url, imageView, cacheOnly);
	}

	private Bitmap load(String url, boolean cacheOnly) {
		String lower = url.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			String path = lower.startsWith("file://") ? url.substring(7) : url;
			return decode(path);
		}
		// The same URL always maps to the same file name, so a downloaded picture is found again
		// by later loads.
		File file = new File(cacheDir, cacheName(url));
		if (!file.exists()) {
			if (cacheOnly) {
				return null;
			}
			CacheFileUtil.ensureDir(cacheDir);
			// On a failed download the task still posts back, which clears pending while the
			// placeholder stays.
			if (!new FileDownloader().download(url, file)) {
				return null;
			}
		}
		Bitmap bitmap = decode(file.getPath());
		if (bitmap == null) {
			// not a picture: do not keep it
			file.delete();
		}
		return bitmap;
	}

	private static Bitmap decode(String path) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			// The bounds pass reads only the header; a missing or non-picture file leaves the
			// sizes at zero or below.
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			// Example: for 3000x2000, 3000/2 = 1500 ≥ 800 makes the sample 2, then 3000/4 = 750 <
			// 800 stops it, so the picture decodes at 1500x1000.
			while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
				sample *= 2;
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			return BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "out of memory decoding " + path);
			return null;
		}
	}

	private static String cacheName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			// The digest is read as a positive number and padded to 32 hex digits, so leading zero
			// bytes still show.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(url.hashCode());
		}
	}

	private final class LoadTask implements Runnable {
		private final String url;
		private final ImageView imageView;
		private final boolean cacheOnly;

		LoadTask(String url, ImageView imageView, boolean cacheOnly) {
			this.url = url;
			this.imageView = imageView;
			this.cacheOnly = cacheOnly;
		}

		@Override
		public void run() {
			// Skips the load if the view was given another URL while this task waited in the
			// queue.
			if (!url.equals(pending.get(imageView))) {
				return;
			}
			final Bitmap bitmap = load(url, cacheOnly);
			if (bitmap != null) {
				// Cached even if the view has moved on, so a later request for this URL is served
				// from memory.
				memoryCache.put(url, bitmap);
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					// Checked again on the main thread because the view may have been rebound
					// while the picture loaded.
					if (!url.equals(pending.get(imageView))) {
						return;
					}
					pending.remove(imageView);
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
