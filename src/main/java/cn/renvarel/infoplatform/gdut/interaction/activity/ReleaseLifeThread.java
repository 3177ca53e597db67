package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.LifePostService;

/**
 * Posts a new life subject (releaseInterLife). Reports 61 to the handler when the server accepts
 * it and 60 otherwise. The picked-picture arguments are not sent: the screen uploads its image
 * itself after a 61. No voice is sent.
 */
class ReleaseLifeThread extends Thread {

	final Activity activity;
	private String userNo;
	private String nickname;
	private String serialNumber;
	private String title;
	private String content;
	private String address;
	private String phoneInfo;
	private String anonymous;
	private String hasImage;
	private Handler handler;

	ReleaseLifeThread(Activity activity, String userNo, String nickname, String serialNumber,
			String title, String content, String address, String phoneInfo, String anonymous,
			String hasImage, String hasPicked, String pickedId, Handler handler) {
		this.activity = activity;
		this.userNo = userNo;
		this.nickname = nickname;
		this.serialNumber = serialNumber;
		this.title = title;
		this.content = content;
		this.address = address;
		this.phoneInfo = phoneInfo;
		this.anonymous = anonymous;
		this.hasImage = hasImage;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		boolean ok = new LifePostService().submitLifePost(userNo, nickname, serialNumber, title,
				content, address, phoneInfo, anonymous, hasImage, "0", "0");
		Message message = handler.obtainMessage();
		message.what = ok ? 61 : 60;
		handler.sendMessage(message);
	}
}
