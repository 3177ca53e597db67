/*
 * Sends a public-follow request on a background thread and posts 33 on success or 44 on failure to
 * the given Handler. obtainMessage(int) sets what directly, so no extra field assignment is
 * needed.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class PublicFollowThread extends Thread {
	final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
	private Handler handler;
    
    public PublicFollowThread(PersonalInformationActivity activity, String userId, String targetId, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run() {
		super.run();
		if (new InteractionService().publicAttention(this.userId,
				this.targetId)) {
			handler.sendMessage(handler.obtainMessage(33));
		} else {
			handler.sendMessage(handler.obtainMessage(44));
		}
	}
}
