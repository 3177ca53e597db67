/*
 * Sends one question post to the server on a background thread and reports the outcome to the
 * caller's handler. The constructor only stores the values; run makes a single blocking
 * submitKnowledgePost call, where the content is passed before the tags, and then posts one
 * message.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.KnowledgePostService;

/**
 * Posts a new question (releaseInterKnow) with its tags and the app and system versions. Reports
 * 61 to the handler when the server accepts it and 60 otherwise; no voice is sent.
 */
class ReleaseKnowThread extends Thread {

	final Activity activity;
	private String userNo;
	private String nickname;
	private String serialNumber;
	private String title;
	private String tags;
	private String content;
	private String appVersion;
	private String osVersion;
	private String anonymous;
	private String hasImage;
	private Handler handler;

	ReleaseKnowThread(Activity activity, String userNo, String nickname, String serialNumber,
			String title, String tags, String content, String appVersion, String osVersion,
			String anonymous, String hasImage, String hasPicked, String pickedId, Handler handler) {
		this.activity = activity;
		this.userNo = userNo;
		this.nickname = nickname;
		this.serialNumber = serialNumber;
		this.title = title;
		this.tags = tags;
		this.content = content;
		this.appVersion = appVersion;
		this.osVersion = osVersion;
		this.anonymous = anonymous;
		this.hasImage = hasImage;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// Blocks this thread until the service answers; the last two arguments are fixed as "0".
		boolean ok = new KnowledgePostService().submitKnowledgePost(userNo, nickname, serialNumber,
				title, content, tags, appVersion, osVersion, anonymous, hasImage, "0", "0");
		// obtainMessage takes a message from the pool that is already targeted at this handler, so
		// the result is handled on the handler's thread.
		Message message = handler.obtainMessage();
		message.what = ok ? 61 : 60;
		handler.sendMessage(message);
	}
}
