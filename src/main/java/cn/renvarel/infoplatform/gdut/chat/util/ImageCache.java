package cn.renvarel.infoplatform.gdut.chat.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Process-wide memory cache of decoded chat images, keyed by file path. It holds up to an eighth
 * of the heap, measured in bitmap bytes; the least recently used entries are evicted first.
 */
public class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Returns null when nothing is cached under the key.
	 */
	public Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		return cache.get(key);
	}

	/**
	 * A null key or bitmap is not stored.
	 */
	public Bitmap put(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return null;
		}
		return cache.put(key, bitmap);
	}
}
