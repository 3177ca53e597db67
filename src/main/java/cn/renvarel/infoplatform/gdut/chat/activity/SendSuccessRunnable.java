/*
 * Records a successful notice send on the UI thread. It marks the message SUCCESS, saves it under
 * the receiver's nickname, and sends message 3 so the publish handler counts this receiver.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;

class SendSuccessRunnable implements Runnable {

    final SendCallback callback;

    private final EMMessage message;

    private final ContactInfo contact;

    SendSuccessRunnable(SendCallback callback, EMMessage message,
                        ContactInfo contact) {
        this.callback = callback;
        this.message = message;
        this.contact = contact;
    }

    @Override
    public void run() {
        message.status = Status.SUCCESS;
        callback.task.activity.noticeStore.saveNotice(message, contact.getNickname());
        // Success and failure send the same message, so the handler counts both the same way.
        callback.task.activity.handler
                .sendEmptyMessage(3);
    }
}
