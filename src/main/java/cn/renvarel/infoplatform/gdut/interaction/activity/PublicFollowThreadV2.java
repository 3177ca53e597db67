/*
 * Runs the public-follow request for the v2 profile screen away from the UI thread and reports
 * back through the supplied Handler. In PersonalInfoV2Handler, 33 shows a success message, clears
 * mLaunchPublic and broadcasts a refresh, while 44 only shows a failure message.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class PublicFollowThreadV2 extends Thread {
    final PersonalInformationActivity_v2 activity;
    private String userId;
    private String targetId;
    private Handler handler;
    
    public PublicFollowThreadV2(PersonalInformationActivity_v2 activity, String userId, String targetId, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run() {
        super.run();
        if (new InteractionService().publicAttention(this.userId,
                this.targetId)) {
            Message msg1 = handler.obtainMessage();
            msg1.what = 33;
            handler.sendMessage(msg1);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 44;
            handler.sendMessage(msg);
        }
    }
}
