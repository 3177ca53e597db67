/*
 * Takes the send result for one notice message from the chat SDK and moves its handling to the UI
 * thread. It passes the message and its contact to the success runnable or the failure runnable.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class SendCallback implements EMCallBack {

    final SendNoticeTask task;

    private final EMMessage message;

    private final ContactInfo contact;

    SendCallback(SendNoticeTask task, EMMessage message, ContactInfo contact) {
        this.task = task;
        this.message = message;
        this.contact = contact;
    }

    @Override
    public void onError(int code, String error) {
        // The error code and text are not used; a failure still counts toward the publish total.
        task.activity.runOnUiThread(new SendFailRunnable(this, message,
                contact));
    }

    @Override
    public void onProgress(int progress, String status) {
    }

    @Override
    public void onSuccess() {
        task.activity.runOnUiThread(new SendSuccessRunnable(this, message,
                contact));
    }

}
