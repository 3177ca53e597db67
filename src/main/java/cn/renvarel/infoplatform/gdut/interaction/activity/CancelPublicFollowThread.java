package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * Sends the cancel-follow request off the UI thread. It posts one code with no payload: 77 on
 * success, 88 on failure.
 */
class CancelPublicFollowThread extends Thread {
    final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
    private Handler handler;
    
    public CancelPublicFollowThread(PersonalInformationActivity personalinformationactivity, String s, String s1, Handler handler1)
    {
        activity = personalinformationactivity;
        userId = s;
        targetId = s1;
        handler = handler1;
    }

    public void run()
    {
        // This thread has no Runnable target, so this call does nothing.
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
