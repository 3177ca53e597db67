/*
 * Sends the text typed in the reply dialog as a chat message to the row's recipient. A blank or
 * whitespace-only entry only shows a toast. Otherwise a text message is built with the trimmed
 * text URL-encoded as UTF-8, tagged with attributes linking it to the answered message, the
 * current user and the notice, added to the recipient's conversation and sent with a
 * ReplySendCallback.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.net.URLEncoder;
import java.util.Map;

class ReplySendListener implements DialogInterface.OnClickListener{

	final ReplyClickListener listener;
	ReplySendListener(ReplyClickListener listener) {
		this.listener=listener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if("".equals(listener.contentEdit.getText().toString().trim())){
			Toast.makeText(listener.adapter.context, "回复内容不能为空", Toast.LENGTH_SHORT).show();
		}else{
			EMConversation con=EMChatManager.getInstance().getConversation
					((String)((Map)listener.adapter.data.get(listener.position)).get("toUserId"));
			EMMessage msg=EMMessage.createSendMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.Chat);
			try {
				msg.addBody(new TextMessageBody
						(URLEncoder.encode(listener.contentEdit.getText().toString().trim(),"UTF-8")));
				msg.setReceipt((String)((Map)listener.adapter.data.get(listener.position)).get("toUserId"));
				// The attributes carry the type value 5, the msgId being answered, the sender's
				// id, nick and number, and the adapter's belongTo and noticeId.
				msg.setAttribute("msgType", 5);
				msg.setAttribute("toMsgId", (String)((Map)listener.adapter.data.get(listener.position))
						.get("msgId"));
				msg.setAttribute("fromUserId", MyApplication.getInstance().getUserInfo().getUserId());
				msg.setAttribute("fromUserNick", MyApplication.getInstance().getUserInfo().getNickname());
				msg.setAttribute("fromUserNo", MyApplication.getInstance().getUserInfo().getUserNo());
				msg.setAttribute("belongTo",listener.adapter.belongTo);
				msg.setAttribute("noticeId",listener.adapter.noticeId);
				// Added to the conversation before sending so that, on failure, ReplyFailRunnable
				// has this message to remove.
				con.addMessage(msg);
				EMChatManager.getInstance().sendMessage(msg,new ReplySendCallback(this,msg,con));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
