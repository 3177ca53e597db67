/*
 * Sends a new team's details to the server on a background thread through
 * InteractionPostService.addReply, using a service built from the given token. Eight text fields
 * are forwarded in constructor order. The handler receives 81 when addReply returns true and 80
 * otherwise. The attachment flags and voice length that TeamApi.createTeam accepts are not sent by
 * this worker.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionPostService;

public class CreateTeamWorker extends Thread {

	/* data */
	private String token;
	private String userNo;
	private String nickname;
	private String teamSn;
	private String title;
	private String content;
	private String endTime;
	private String holdAddr;
	private String limitCount;

	/* process */
	private Handler handler;

	public CreateTeamWorker(String token, String userNo, String nickname,
			String teamSn, String title, String content, String endTime,
			String holdAddr, String limitCount, Handler handler) {
		this.token = token;
		this.userNo = userNo;
		this.nickname = nickname;
		this.teamSn = teamSn;
		this.title = title;
		this.content = content;
		this.endTime = endTime;
		this.holdAddr = holdAddr;
		this.limitCount = limitCount;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// The service is built per run from token, so each worker carries its own token.
		InteractionPostService interactionPostService = new InteractionPostService(
				token);
		if (interactionPostService.addReply(userNo, nickname, teamSn, title,
				content, endTime, holdAddr, limitCount)) {
			Message message = handler.obtainMessage();
			// 组队创建成功
			message.what = 81;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			// 组队创建失败
			message.what = 80;
			handler.sendMessage(message);
		}
	}

}
