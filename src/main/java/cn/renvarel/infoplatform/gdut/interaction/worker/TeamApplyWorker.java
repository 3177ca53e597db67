/*
 * Builds an InteractionPostService from teamId and calls setPostNickname with userNo, nickname,
 * teamSn and content on a background thread. The handler receives 71 when that call returns true
 * and 70 otherwise; neither message carries a payload.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionPostService;

public class TeamApplyWorker extends Thread {

	/* data */
	private String teamId;
	private String userNo;
	private String nickname;
	private String teamSn;
	private String content;

	/* process */
	private Handler handler;

	public TeamApplyWorker(String teamId, String userNo, String nickname,
			String teamSn, String content, Handler handler) {
		this.teamId = teamId;
		this.userNo = userNo;
		this.nickname = nickname;
		this.teamSn = teamSn;
		this.content = content;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		InteractionPostService interactionPostService = new InteractionPostService(
				teamId);

		if (interactionPostService.setPostNickname(userNo, nickname, teamSn,
				content)) {
			Message message = handler.obtainMessage();
			// 申请成功
			message.what = 71;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			// 申请失败
			message.what = 70;
			handler.sendMessage(message);
		}
	}

}
