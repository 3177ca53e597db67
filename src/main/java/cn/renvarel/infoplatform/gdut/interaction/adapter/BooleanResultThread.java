/*
 * Runs TeamApi.unselectMember on a background thread and reports the boolean result to the given
 * Handler. A true result posts a message with what 161 and a false result one with what 160.
 * ItemActionClickListener starts this thread for the cancel action.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.TeamApi;

class BooleanResultThread extends Thread {
    final AttendedListAdapter adapter;
    private String userName;
	private String targetId;
	private Handler handler;

	public BooleanResultThread(AttendedListAdapter adapter, String userName, String targetId,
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

		// 发送取消申请请求
		TeamApi teamApi = new TeamApi();
		// The blocking network call stays on this worker thread, and its result reaches the UI
		// only as a Handler message.
		if(teamApi.unselectMember(userName, targetId)){
			Message msg = handler.obtainMessage();
			msg.what = 161;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = 160;
			handler.sendMessage(msg);
		}
	}
}
