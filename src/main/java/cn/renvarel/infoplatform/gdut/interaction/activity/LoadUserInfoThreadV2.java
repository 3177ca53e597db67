/*
 * Loads the target user's profile for the v2 screen off the UI thread and posts the outcome to the
 * supplied Handler. PersonalInfoV2Handler reads code 11 to fill the screen and code 22 to show a
 * network tip or a retry area. It dismisses the loading dialog on every code.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * Loads the profile for the v2 screen. Code 11 must carry a non-null ReplyInfo because the
 * handler casts obj directly.
 */
class LoadUserInfoThreadV2 extends Thread {
    final PersonalInformationActivity_v2 activity;
    private String userId;
    private String targetId;
    private Handler handler;

    public LoadUserInfoThreadV2(PersonalInformationActivity_v2 activity, String userId, String targetId, Handler handler) {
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
            // This null check keeps code 11 paired with a ReplyInfo; a null result posts 22 with
            // no obj.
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
            e.printStackTrace();
            Message message;
            (message = handler.obtainMessage()).what = 2;
            handler.sendMessage(message);
        }
    }
}
