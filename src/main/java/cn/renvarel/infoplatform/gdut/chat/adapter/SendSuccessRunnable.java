/*
 * After a reply is delivered, stores it as a reply to the notice at the dialog's position and
 * reloads the notification list, after which the row shows the replied state. The text, position
 * and noticeMsgId are read when this runs, not when the message was sent.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMMessage;

class SendSuccessRunnable implements Runnable {

  final SendCallback parent;
	private final EMMessage message;
	
	SendSuccessRunnable(SendCallback parent, EMMessage message) {
		this.parent = parent;
		this.message = message;
	}

  @Override
  public void run() {

    parent.parent.parent.adapter.replyDao.saveReply(message.getMsgId(),
        ((EMMessage) parent.parent.parent.adapter.messages.get(parent.parent.parent.position)).getMsgId(),
        parent.parent.parent.replyEdit.getText().toString().trim(),
        MyApplication.getInstance().getUserInfo().getUserId(),
        MyApplication.getInstance().getUserInfo().getNickname(),
        MyApplication.getInstance().getUserInfo().getUserNo(), parent.parent.parent.adapter.noticeMsgId, parent.parent.parent.adapter.noticeId);
    ReceiveNotificationActivity.getInstance().refreshList();
  }
}
