package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * Cancels the follow off the UI thread. PersonalInfoV2Handler handles 77 by clearing mLaunchPublic
 * and broadcasting, and 88 with a toast.
 */
class CancelPublicFollowThreadV2 extends Thread {
    final PersonalInformationActivity_v2 activity;
    private String userId;
    private String targetId;
    private Handler handler;
    
    public CancelPublicFollowThreadV2(PersonalInformationActivity_v2 personalinformationactivity_v2, String s, String s1, Handler handler1)
    {
        activity = personalinformationactivity_v2;
        userId = s;
        targetId = s1;
        handler = handler1;
    }

    /**
     * Exactly one message is posted, with no payload.
     */
    public void run()
    {
        super.run();
        if(new InteractionService().cancelAttention(userId, targetId))
        {
            Message message1 = handler.obtainMessage();
            message1.what = 77;
            handler.sendMessage(message1);
        } else
        {
            Message message = handler.obtainMessage();
            message.what = 88;
            handler.sendMessage(message);
        }
    }
}
