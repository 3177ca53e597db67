/*
 * Runs TeamApi.joinTeam on a background thread and turns its result into a handler code: "success"
 * becomes 121, "exist" becomes 122, and "failed" becomes 120. Because joinTeam never returns null
 * and only returns these three strings, each run sends exactly one message.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

public class JoinTeamWorker extends Thread {

	/* data */
	private String itId;
	private String userNo;
	private String nickname;

	/* process */
	private Handler handler;

	public JoinTeamWorker(String itId, String userNo, String nickname,
			Handler handler) {
		this.itId = itId;
		this.userNo = userNo;
		this.nickname = nickname;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		TeamApi teamApi = new TeamApi();
		String response = teamApi.joinTeam(itId, userNo, nickname);
		// The order of checks does not matter, because the three strings exclude one another.
		if (response.equals("success")) {
			Message message = handler.obtainMessage();
			// 组队成功
			message.what = 121;
			handler.sendMessage(message);
		} else if (response.equals("exist")) {
			Message message = handler.obtainMessage();
			// 已经组队过了
			message.what = 122;
			handler.sendMessage(message);
		} else if (response.equals("failed")) {
			Message message = handler.obtainMessage();
			// 组队失败了
			message.what = 120;
			handler.sendMessage(message);
		}
	}

}
