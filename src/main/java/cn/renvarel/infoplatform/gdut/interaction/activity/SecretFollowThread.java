package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * Sends the private-attention request off the UI thread. It posts 55 on success and 66 on failure,
 * with no payload.
 */
class SecretFollowThread extends Thread {
	final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
	private Handler handler;

    public SecretFollowThread(PersonalInformationActivity personalinformationactivity, String s, String s1, Handler handler1) {
        activity = personalinformationactivity;
        userId = s;
        targetId = s1;
        handler = handler1;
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
