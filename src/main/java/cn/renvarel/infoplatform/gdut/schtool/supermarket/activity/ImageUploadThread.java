/*
 * Uploads an evaluation photo on its own thread. It derives a thumbnail path, creates the
 * thumbnail if it is missing, and posts it with the order id. It then signals the activity's
 * handler with 104 on a "RIGHT" reply and 105 otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.io.File;

/**
 * 图片上传线程
 */
class ImageUploadThread extends Thread {
	
	final EvaluationEditActivity activity;
	
	ImageUploadThread(EvaluationEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Drops the extension and appends "_thumb", so "/a/p.jpg" becomes "/a/p_thumb"; a path
		// with no dot makes substring throw.
		String newPath = activity.photoPath.substring(0,
				activity.photoPath.lastIndexOf(".")) + "_thumb";
		FileDownloader fileDownloader = new FileDownloader();
		File file = new File(newPath);
		// 缩略图不存在时先生成
		if (file.exists() || fileDownloader.makeThumbnail(activity.photoPath, newPath)) {
			HttpRequester httpRequester = new HttpRequester();
			String reponse = httpRequester.uploadFile(
					new String[] {"order_id"},
					new String[] {activity.evaluation.orderId},
					newPath, "http://campus-app.example/index.php/supper_c/insertRemarkImage",
					201);
			if (reponse != null && "RIGHT".equals(reponse)) {
				// photoChanged is set before 104 is posted, so it is already true when the message
				// is handled.
				activity.photoChanged = true;
				activity.handler.sendEmptyMessage(104);
			} else {
				activity.handler.sendEmptyMessage(105);
			}
		} else {
			activity.handler.sendEmptyMessage(105);
		}
	}
	
}
