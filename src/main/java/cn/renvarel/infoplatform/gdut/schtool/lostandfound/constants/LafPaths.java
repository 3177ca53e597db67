/*
 * Holds the external-storage folders used by the lost-and-found screens, each ending in "/" so a
 * file name can be appended directly, plus two tab labels.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants;

import android.os.Environment;

public class LafPaths {

	// 处理图片时使用的临时文件夹
	public static final String tempImageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoplatform/gdut/lostandfound/imageTEMP/";

	// 发布的处理图片后的图片临时放置文件夹
	public static final String sendTempDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoplatform/gdut/lostandfound/imageSendTemp/";

	// 存放文件的路径
	public static final String lafDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoplatform/gdut/lostandfound/";

	public static final String[] tabNames = { "一卡通", "其它" };

	/**
	 * This is the same string as lafDir, so both names refer to one folder.
	 */
	public static final String cacheDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoplatform/gdut/lostandfound/";

}
