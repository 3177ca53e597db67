/*
 * Calls TeamApi.cancelJoinTeam off the UI thread and reports the result through the handler: 131
 * when the server answered "RIGHT", and 130 for any other reply or no reply.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

public class CancelJoinWorker extends Thread {

	/* data */
	private String itId;
	private String userNo;

	/* process */
	private Handler handler;

	public CancelJoinWorker(String itId, String userNo, Handler handler) {
		this.itId = itId;
		this.userNo = userNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		// A fresh TeamApi is created on each run, so no state is shared between workers.
		TeamApi teamApi = new TeamApi();
		if (teamApi.cancelJoinTeam(itId, userNo)) {
			Message message = handler.obtainMessage();
			// 取消组队成功
			message.what = 131;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			// 取消组队失败
			message.what = 130;
			handler.sendMessage(message);
		}
	}

}
