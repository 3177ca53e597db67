/*
 * Runs one team-subject submission on a background thread. The constructor stores the form values,
 * and run() passes them to TeamApi.createTeam. The boolean result is then posted to the screen's
 * handler as message 61 or 60, and the thread ends.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

/**
 * Posts a new team subject (releaseInterTeam) with its end time, place and member limit. Reports
 * 61 to the handler when the server accepts it and 60 otherwise; no voice is sent.
 */
class ReleaseTeamThread extends Thread {

	final Activity activity;
	private String userNo;
	private String nickname;
	private String serialNumber;
	private String title;
	private String content;
	private String endTime;
	private String place;
	private String limitCount;
	private String anonymous;
	private String hasImage;
	private Handler handler;

	ReleaseTeamThread(Activity activity, String userNo, String nickname, String serialNumber,
			String title, String content, String endTime, String place, String limitCount,
			String anonymous, String hasImage, String hasPicked, String pickedId, Handler handler) {
		this.activity = activity;
		this.userNo = userNo;
		this.nickname = nickname;
		this.serialNumber = serialNumber;
		this.title = title;
		this.content = content;
		this.endTime = endTime;
		this.place = place;
		this.limitCount = limitCount;
		this.anonymous = anonymous;
		this.hasImage = hasImage;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// Arguments are passed in the same order the constructor stored them. The final two are
		// fixed at "0" for every team post.
		boolean ok = new TeamApi().createTeam(userNo, nickname, serialNumber, title, content,
				endTime, place, limitCount, anonymous, hasImage, "0", "0");
		// This thread only posts the result code. The handler's looper decides which thread reacts
		// to it, so UI changes belong in the handler, not here.
		Message message = handler.obtainMessage();
		message.what = ok ? 61 : 60;
		handler.sendMessage(message);
	}
}
