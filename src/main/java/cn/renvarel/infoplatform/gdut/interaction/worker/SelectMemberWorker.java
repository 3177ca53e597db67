/*
 * Builds an InteractionPostService from itId and calls deletePost with userNo and toUserNo on a
 * background thread. When it returns true, the handler gets 91 with the constructor's position in
 * arg1. When it returns false, it gets 90, and arg1 is left unset.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionPostService;

public class SelectMemberWorker extends Thread {

	/* data */
	private String itId;
	private String userNo;
	private String toUserNo;
	private int position;

	/* process */
	private Handler handler;

	public SelectMemberWorker(String itId, String userNo, String toUserNo,
			int position, Handler handler) {
		this.itId = itId;
		this.userNo = userNo;
		this.toUserNo = toUserNo;
		this.handler = handler;
		this.position = position;
	}

	@Override
	public void run() {
		super.run();
		InteractionPostService interactionPostService = new InteractionPostService(
				itId);

		if (interactionPostService.deletePost(userNo, toUserNo)) {
			Message message = handler.obtainMessage();
			// 取消成功
			message.what = 91;
			// Only the success message carries position, so a receiver can read arg1 only when
			// what is 91.
			message.arg1 = position;
			handler.sendMessage(message);
		} else {
			Message message = handler.obtainMessage();
			// 取消失败
			message.what = 90;
			handler.sendMessage(message);
		}
	}

}
