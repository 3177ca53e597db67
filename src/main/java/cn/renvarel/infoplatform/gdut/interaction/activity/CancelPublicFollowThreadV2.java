/*
 * Cancels a follow for the v2 profile screen on a background thread and posts the result code to
 * the given Handler. PersonalInfoV2Handler treats 77 as success, showing a message and
 * broadcasting a refresh, and treats 88 as failure.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class CancelPublicFollowThreadV2 extends Thread {
    final PersonalInformationActivity_v2 activity;
    private String userId;
    private String targetId;
    private Handler handler;
    
    public CancelPublicFollowThreadV2(PersonalInformationActivity_v2 activity, String userId, String targetId, Handler handler)
    {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run()
    {
        super.run();
        // This worker thread waits for cancelAttention to return; a normal return posts either 77
        // or 88.
        if(new InteractionService().cancelAttention(userId, targetId))
        {
            Message message = handler.obtainMessage();
            message.what = 77;
            handler.sendMessage(message);
        } else
        {
            Message message = handler.obtainMessage();
            message.what = 88;
            handler.sendMessage(message);
        }
    }
}
