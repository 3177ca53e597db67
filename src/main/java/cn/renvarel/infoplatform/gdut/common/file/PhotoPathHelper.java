package cn.renvarel.infoplatform.gdut.common.file;

import android.content.Context;

import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;

/**
 * Paths for the posts screens: cache, camera photos and voice recordings, under the
 * "interaction" module folder. Each folder is created when asked for and ends with "/".
 */
public class PhotoPathHelper {

	private static final String MODULE = "interaction";

	private final Context context;

	public PhotoPathHelper(Context context) {
		this.context = context;
	}

	public String getCacheDir() {
		String dir = CacheFileUtil.getCachePath(context, MODULE);
		CacheFileUtil.ensureDir(dir);
		return dir;
	}

	public String getPhotoDirectory() {
		String dir = getCacheDir() + "photo/";
		CacheFileUtil.ensureDir(dir);
		return dir;
	}

	/**
	 * Recording file of a conversation (MPEG-4 audio, as VoiceRecorder writes it).
	 */
	public String getVoiceFilePath(String sessionId) {
		String dir = getCacheDir() + "voice/";
		CacheFileUtil.ensureDir(dir);
		return dir + sessionId + "_" + System.currentTimeMillis() + ".m4a";
	}
}
