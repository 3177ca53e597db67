package cn.renvarel.infoplatform.gdut.chat.util;

import android.os.Environment;

/**
 * Where chat images are kept on external storage. Both paths end with "/" because callers append a
 * file name directly.
 */
public class ImageConstants {

	/** cache of downloaded avatars (chat.loader.ImageLoader) */
	public static final String IMAGE_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/infoplatform/gdut/image/";

	/** cropped notice account avatars before upload */
	public static final String imageDirectory = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/infoplatform/gdut/image/";
}
