package cn.renvarel.infoplatform.gdut.chat.loader;

import cn.renvarel.infoplatform.gdut.chat.util.ImageConstants;

/**
 * Local file path for chat pictures, named after the last segment of their remote URL.
 */
public class ImagePathUtils {

	/**
	 * Where the full picture of the given remote URL (or file name) is kept, e.g.
	 * ".../chatfiles/abc" gives IMAGE_PATH + "chat/abc".
	 */
	public static String getImagePath(String remoteUrl) {
		String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		return ImageConstants.IMAGE_PATH + "chat/" + name;
	}

}
