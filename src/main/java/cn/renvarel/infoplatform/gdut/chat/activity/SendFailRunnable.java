/*
 * Records a failed notice send on the UI thread. It marks the message FAIL, saves it under the
 * receiver's nickname, and sends message 3 so the publish handler counts this receiver as done.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;

class SendFailRunnable implements Runnable {

    final SendCallback callback;

    private final EMMessage message;

    private final ContactInfo contact;

    SendFailRunnable(SendCallback callback, EMMessage message,
                     ContactInfo contact) {
        this.callback = callback;
        this.message = message;
        this.contact = contact;
    }

    @Override
    public void run() {
        message.status = Status.FAIL;
        callback.task.activity.noticeStore.saveNotice(message, contact.getNickname());
        callback.task.activity.handler
                .sendEmptyMessage(3);
    }
}
