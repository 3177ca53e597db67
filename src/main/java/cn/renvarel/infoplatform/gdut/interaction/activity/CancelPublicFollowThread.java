/*
 * Runs the cancel-follow request off the UI thread and reports its outcome to the given Handler as
 * a message code. The caller builds it with both ids and a handler and then starts it. The
 * handler's own thread acts on the result.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class CancelPublicFollowThread extends Thread {
    final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
    private Handler handler;
    
    public CancelPublicFollowThread(PersonalInformationActivity activity, String userId, String targetId, Handler handler)
    {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run()
    {
        super.run();
        // A fresh InteractionService is made for each run; a true result posts 77 and a false
        // result posts 88.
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
