/*
 * Background thread that uploads the first image of ReleaseSubjectActivityV2 and reports the
 * result to the activity's handler. The first imagePaths entry is treated as a URL; its last path
 * segment names a local cache file, which is downloaded only if it is not already there. The form
 * fields and endpoint depend on sourceType. A reply of "RIGHT" is posted as message 111, and
 * anything else as 110.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.interaction.util.HttpUploader;

import java.io.File;

class ReleaseSubjectV2UploadThread extends Thread {
	final ReleaseSubjectActivityV2 activity;
	ReleaseSubjectV2UploadThread(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		String url = (String) activity.imagePaths.get(0);
		// Example: "a/b/c.jpg" gives "c.jpg". A string with no "/" gives lastIndexOf -1, so the
		// whole string is kept.
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		String filePath = activity.pathHelper.getCacheDir() + fileName;
		FileDownloader downloader = new FileDownloader();
		// If the file is absent and the download fails, no message is posted, so the handler hears
		// nothing of this attempt.
		if (new File(filePath).exists() || downloader.download(url, filePath)) {
			String result = null;
			// Each branch sends userId as the serial field and defaultIndex as the image number. A
			// sourceType matching none of the four leaves result null, which is reported as 110.
			if (activity.sourceType.equals("life")) {
				result = HttpUploader.postMultipartForm(
						new String[]{"life_sn", "img_no"},
						new String[]{activity.userId, activity.defaultIndex + ""}, filePath,
						"http://server.example/index.php/interlife_c/insertInterLifeImage",
						4);
			} else if (activity.sourceType.equals("team")) {
				result = HttpUploader.postMultipartForm(
						new String[]{"team_sn", "img_no"},
						new String[]{activity.userId, activity.defaultIndex + ""}, filePath,
						"http://server.example/index.php/interteam_c/insertInterTeamImage",
						4);
			} else if (activity.sourceType.equals("know")) {
				result = HttpUploader.postMultipartForm(
						new String[]{"know_sn", "img_no"},
						new String[]{activity.userId, activity.defaultIndex + ""}, filePath,
						"http://server.example/index.php/interknow_c/insertInterKnowImage",
						4);
			} else if (activity.sourceType.equals("major")) {
				result = HttpUploader.postMultipartForm(
						new String[]{"major_sn", "img_no"},
						new String[]{activity.userId, activity.defaultIndex + ""}, filePath,
						"http://server.example/index.php/intermajor_c/insertInterMajorImage",
						4);
			}
			// obtainMessage binds the message to the activity's handler, so it is processed on
			// that handler's thread.
			Message msg = activity.handler.obtainMessage();
			// The raw server reply travels along in obj.
			msg.obj = result;
			if (result != null && result.equals("RIGHT")) {
				msg.what = 111;
			} else {
				msg.what = 110;
			}
			activity.handler.sendMessage(msg);
		}
	}

}
