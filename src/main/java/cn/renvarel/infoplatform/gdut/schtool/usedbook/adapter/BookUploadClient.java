package cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter;

import java.io.File;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;

/**
 * 上传二手书图片：图片先压缩保存到上传目录，再以ut_sn为记录编号上传
 */
public class BookUploadClient {
	private static final String UPLOAD_URL = "http://usedbook-api.example/index.php/userbook_c/insertImage";

	/**
	 * @param utSn
	 *            the record serial (ut_sn) sent with insertUserBook
	 * @param localImagePath
	 *            the picked or taken photo
	 * @return the server's reply, "OK" on success; null when the image cannot be prepared
	 */
	public String uploadImage(String utSn, String localImagePath) {
		File dir = new File(UsedBookPaths.uploadDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String sendPath = UsedBookPaths.uploadDir + utSn + ".jpg";
		File sendFile = new File(sendPath);
		if (!sendFile.exists() && !new FileDownloader().saveImage(localImagePath, sendPath)) {
			return null;
		}
		String result = new HttpRequester().upload(new String[] { "ut_sn" },
				new String[] { utSn }, sendPath, UPLOAD_URL, 201);
		return result == null ? null : result.trim();
	}
}
