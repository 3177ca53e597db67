/*
 * Uploads one picked image for a published post. It makes sure a JPEG copy exists in the send temp
 * directory, uploads it with the post number and image number, and reports through the publish
 * handler. Each thread works on one slot of imagePaths and imageSelected, chosen by index. On
 * success it sets that slot's flag, so a slot already flagged is not uploaded again. 407 reports
 * one success and 402 a failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;

import java.io.File;

/**
 * 上传失物图片
 */
class LafImageUploadThread extends Thread {
	private final LafPublishAty activity;
	private final int index;
	private final String lafSn;
	
	LafImageUploadThread( LafPublishAty activity, int i, String lafSn ){
		this.activity=activity;
		this.index=i;
		this.lafSn=lafSn;
	}
	
	@Override
	public void run() {
		String uri = (String) activity.imagePaths.get( index );
		// The temp name is the last path segment plus ".jpg", so "x/y/42" becomes "42.jpg" in the
		// send temp directory.
		String filename = uri.substring(uri.lastIndexOf("/") + 1, uri.length());
		filename = LafPaths.sendTempDir+filename + ".jpg";
		FileDownloader fDownloader = new FileDownloader();
		File file = new File(filename);
		boolean exists = file.exists();
		// An existing temp copy is reused; otherwise saveImage writes one. If that fails, nothing
		// is uploaded or reported.
		if (!exists) {
			exists = fDownloader.saveImage(uri, filename);
		}
		if (exists) {// 首先保证待发送的图片文件存在
			if (!activity.imageSelected[index]) {// 这张图片没有上传过
				String num = (index + 1) + "";
				String url = "http://campus-app.example/index.php/lostandfound_c/insertImage";
				HttpRequester requester = new HttpRequester();
				String[] key = new String[] { "lafSN", "imgNO" };
				// Only the last digit of the one-based slot number is sent: index 0 sends "1" and
				// index 2 sends "3".
				String[] val = new String[] { lafSn, num.charAt(num.length() - 1) + "" };
				String result = requester.upload(key, val, filename, url, 201);
				Log.i("dxr", LafPublishAty.TAG_NAME + "lafsn--" + lafSn + "|imgno--" + num.charAt(num.length() - 1));
				if (result == null || !"OK".equals(result)) {
					activity.handler.sendEmptyMessage(402);
				} else {
					activity.imageSelected[index] = true;
					activity.handler.sendEmptyMessage(407);
				}
			}
		}
	}
}
