/*
 * Turns the chat SDK's send result into messages on the v2 activity's handler: 7 on success and 8
 * on error. It reaches the handler through runnable.listener.activity, so that chain must stay
 * non-null.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Message;

import com.easemob.EMCallBack;

class InviteMessageCallback implements EMCallBack {
        final SendInviteMessageRunnable runnable;
        InviteMessageCallback(SendInviteMessageRunnable runnable) {
            this.runnable = runnable;
        }
        public void onError(int code, String error) {
            Message message = runnable.listener.activity.handler.obtainMessage();
            message.what = 8;
            runnable.listener.activity.handler.sendMessage(message);
        }
        /**
         * Progress updates are ignored; only the final outcome is posted.
         */
        public void onProgress(int progress, String status) {
        }
        
        public void onSuccess() {
            Message message = runnable.listener.activity.handler.obtainMessage();
            message.what = 7;
            runnable.listener.activity.handler.sendMessage(message);
        }  
    }
