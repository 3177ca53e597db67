/*
 * After a failed reply send, tells the user and removes the reply that SendReplyListener added to
 * the conversation before sending. No reply row is saved, so the notice can still be replied to.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class SendFailureRunnable implements Runnable {

  final SendCallback parent;
  private final EMConversation conversation;
  private final EMMessage message;

  SendFailureRunnable(SendCallback parent, EMConversation conversation, EMMessage message) {
    this.parent = parent;
    this.conversation = conversation;
    this.message = message;
  }

  @Override
  public void run() {
    Toast.makeText(parent.parent.parent.adapter.context, "回复失败了，请检查网络是否顺畅，是否连接上服务器",
        Toast.LENGTH_SHORT).show();
    this.conversation.removeMessage(message.getMsgId());
  }
}
