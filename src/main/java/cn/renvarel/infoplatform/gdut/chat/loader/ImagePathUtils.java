package cn.renvarel.infoplatform.gdut.chat.loader;

import cn.renvarel.infoplatform.gdut.chat.util.ImageConstants;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * Local file path for chat pictures, named after the last segment of their remote URL.
 */
public class ImagePathUtils {

	/**
	 * Where the full picture of the given remote URL (or file name) is kept: the chat's image
	 * folder, or IMAGE_PATH + "chat/" before the chat has set one up. ".../chatfiles/abc" gives
	 * ".../abc" there.
	 */
	public static String getImagePath(String remoteUrl) {
		String name = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
		File dir = PathUtil.getInstance().getImagePath();
		if (dir == null) {
			return ImageConstants.IMAGE_PATH + "chat/" + name;
		}
		return new File(dir, name).getAbsolutePath();
	}

}
