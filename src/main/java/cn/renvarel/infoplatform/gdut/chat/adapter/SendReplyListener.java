/*
 * Handles the dialog's send button. After checking for a network and non-empty text, it builds a
 * text message to the notice's sender, tags it with the notice and user fields, adds it to the
 * local conversation and sends it, with SendCallback handling the result. An AlertDialog closes
 * after any builder button is pressed, so a rejected send also closes the dialog.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SendReplyListener implements DialogInterface.OnClickListener {

	final ReplyDialogListener parent;

	SendReplyListener(ReplyDialogListener parent) {

		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (!NetUtils.hasNetwork(parent.adapter.context)) {
			Toast.makeText(
					parent.adapter.context,
					parent.adapter.context
							.getString(R.string.network_unavailable),
					Toast.LENGTH_SHORT).show();
		} else if ("".equals(parent.replyEdit.getText().toString().trim())) {
			Toast.makeText(parent.adapter.context, "回复内容不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			EMConversation conversation = EMChatManager.getInstance()
					.getConversation(
							((EMMessage) parent.adapter.messages.get(parent.position))
									.getFrom());

			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(ChatType.Chat);

			TextMessageBody txtBody;
			try {
				
				// The trimmed text is URL-encoded as UTF-8, the form NoticeAdapter decodes; e.g.
				// "hi there" is sent as "hi+there".
				txtBody = new TextMessageBody(URLEncoder.encode(parent.replyEdit.getText().toString().trim(), "UTF-8"));
				message.addBody(txtBody);

				message.setReceipt(((EMMessage) parent.adapter.messages.get(parent.position))
						.getFrom());
				message.setAttribute("msgType", 5);
				message.setAttribute("toMsgId",
						((EMMessage) parent.adapter.messages.get(parent.position)).getMsgId());
				message.setAttribute("fromUserId", MyApplication
						.getInstance().getUserInfo().getUserId());
				message.setAttribute("fromUserNick", MyApplication
						.getInstance().getUserInfo().getNickname());
				message.setAttribute("fromUserNo", MyApplication
						.getInstance().getUserInfo().getUserNo());
				// belongTo is the noticeMsgId that ReplyDialogListener copied into the adapter
				// when the dialog opened.
				message.setAttribute("belongTo", parent.adapter.noticeMsgId);
				message.setAttribute("noticeId", parent.adapter.noticeId);
				// The message is added before sending so it shows at once; SendFailureRunnable
				// removes it again if the send fails.
				conversation.addMessage(message);
				EMChatManager.getInstance().sendMessage(message,
						new SendCallback(this, message, conversation));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
