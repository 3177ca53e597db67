/*
 * Calls privateAttention for the v2 profile screen off the UI thread and posts the result code to
 * the given Handler. PersonalInfoV2Handler turns 55 into a success message, a cleared
 * mLaunchPublic and a refresh broadcast, and turns 66 into a failure message only.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class SecretFollowThreadV2 extends Thread {
    final PersonalInformationActivity_v2 activity;
    private String userId;
    private String targetId;
    private Handler handler;

    public SecretFollowThreadV2(PersonalInformationActivity_v2 activity, String userId, String targetId, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run() {
        super.run();
        if(new InteractionService().privateAttention(userId, targetId)){
            Message msg = handler.obtainMessage();
            msg.what = 55;
            handler.sendMessage(msg);
        } else {
            Message msg = handler.obtainMessage();
            msg.what = 66;
            handler.sendMessage(msg);
        }
    }
}
