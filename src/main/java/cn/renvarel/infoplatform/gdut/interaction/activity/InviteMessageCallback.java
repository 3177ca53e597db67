package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Message;

import com.easemob.EMCallBack;

/**
 * Converts the chat send result into handler codes: 8 on error, 7 on success. Progress is ignored.
 */
class InviteMessageCallback implements EMCallBack {
        final SendInviteMessageRunnable runnable;
        InviteMessageCallback(SendInviteMessageRunnable sendinvitemessagerunnable) {
            runnable = sendinvitemessagerunnable;
        }
        public void onError(int i, String s) {
            Message message1 = runnable.listener.activity.handler.obtainMessage();
            message1.what = 8;
            runnable.listener.activity.handler.sendMessage(message1);
        }
        public void onProgress(int i, String s) {
        }
        
        public void onSuccess() {
            Message message = runnable.listener.activity.handler.obtainMessage();
            message.what = 7;
            runnable.listener.activity.handler.sendMessage(message);
        }  
    }
