/*
 * Fetches the target user's profile on a background thread and hands it to the personal
 * information screen through the given Handler. There are three outcomes: 11 with the ReplyInfo in
 * obj, 22 when the service returns null, and 2 when the response can't be parsed as JSON.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

class LoadUserInfoThread extends Thread {
    final PersonalInformationActivity activity;
    private String userId;
    private String targetId;
    private Handler handler;

    public LoadUserInfoThread(PersonalInformationActivity activity, String userId, String targetId, Handler handler) {
        this.activity = activity;
        this.userId = userId;
        this.targetId = targetId;
        this.handler = handler;
    }

    public void run() {
        super.run();
        try {
        	ReplyInfo replyInfo;
            Message message;
            // Code 11 carries the ReplyInfo in obj. Code 22 means the service returned null.
            if((replyInfo = new InteractionService().getUserInfo(userId, targetId)) != null) {
                message = handler.obtainMessage(); 
                message.obj = replyInfo;
                message.what = 11;
                handler.sendMessage(message);
            } else {
                message = handler.obtainMessage();
                message.what = 22;
                handler.sendMessage(message);
            }
        }
        catch(JSONException e) {
            // A JSON failure is logged and turned into code 2, so the receiver still gets a
            // message for this run.
            e.printStackTrace();
            Message message;
            (message = handler.obtainMessage()).what = 2;
            handler.sendMessage(message);
        }
    }
}
