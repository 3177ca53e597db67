/*
 * Runs TeamApi.selectMember on a background thread and turns its string result into a Handler
 * message. "success" sends what 151, "exceed" sends 152 and "failed" sends 150.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

class ResultStatusThread extends Thread {
    final AttendedListAdapter adapter;
	private String userName;
	private String targetId;
	private Handler handler;

	public ResultStatusThread(AttendedListAdapter adapter, String userName, String targetId,
			Handler handler) {
		super();
        this.adapter = adapter;
		this.userName = userName;
		this.targetId = targetId;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();

		// 发送已报名人员信息请求
		TeamApi teamApi = new TeamApi();
		String result = teamApi.selectMember(userName, targetId);
		Message msg = null;
		// Any other string sends no message, so the handler gets no reply for that request.
		if (result.equals("success")) {
			msg = handler.obtainMessage();
			msg.what = 151;
			handler.sendMessage(msg);
		} else if (result.equals("exceed")) {
			msg = handler.obtainMessage();
			msg.what = 152;
			handler.sendMessage(msg);
		} else if (result.equals("failed")) {
			msg = handler.obtainMessage();
			msg.what = 150;
			handler.sendMessage(msg);
		}
	}
}
