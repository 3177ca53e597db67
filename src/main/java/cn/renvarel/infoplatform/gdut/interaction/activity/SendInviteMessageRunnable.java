/*
 * Builds a friend-invite text message through the chat SDK and sends it to the v2 activity's hxId,
 * on a thread started by InviteFriendDialogListener. The verification text is URL-encoded as
 * UTF-8, and the sender's head URL and nickname travel with it as attributes. The send result
 * reaches InviteMessageCallback.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SendInviteMessageRunnable implements Runnable {
        final InviteFriendDialogListener listener;  
        SendInviteMessageRunnable(InviteFriendDialogListener listener) {
            this.listener = listener;
        }
        public void run() {
            EMConversation conversation = EMChatManager.getInstance().getConversation(listener.activity.hxId);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setChatType(EMMessage.ChatType.Chat);
            TextMessageBody body = null;
            try {
                // UTF-8 is a charset every Java platform must support, so the catch below is not
                // expected to run.
                body = new TextMessageBody(URLEncoder.encode(listener.activity.verifyMessage, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            message.addBody(body);
            message.setReceipt(listener.activity.hxId);
            message.setAttribute("msgType", 7);
            message.setAttribute("headUrl", MyApplication.getInstance().getUserInfo().getHeadUrl());
            message.setAttribute("nickName", MyApplication.getInstance().getUserInfo().getNickName());
            // The message is added to the conversation before sendMessage is called, not in the
            // callback.
            conversation.addMessage(message);
            EMChatManager.getInstance().sendMessage(message, new InviteMessageCallback(this));
        }
     }
