/*
 * Callbacks for an image load: start, integer progress, then the bitmap.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.graphics.Bitmap;

public interface ImageLoadListener {
	void onStart();

	void onProgress(int progress);

	void onLoaded(Bitmap bitmap);
}
