/*
 * Performs the private-follow request through privateAttention on a background thread, posting 55
 * when it returns true or 66 when it returns false. obtainMessage(int) fills in what, so the
 * message is ready to send as built.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class SecretFollowThread extends Thread {
	final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
	private Handler handler;

    public SecretFollowThread(PersonalInformationActivity activity, String userId, String targetId, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run() {
		super.run();
		if (new InteractionService().privateAttention(this.userId, this.targetId)) {
			handler.sendMessage(handler.obtainMessage(55));
		} else {
			handler.sendMessage(handler.obtainMessage(66));
		}
	}
}
