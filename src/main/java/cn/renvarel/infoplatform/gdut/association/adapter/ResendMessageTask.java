package cn.renvarel.infoplatform.gdut.association.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

/**
 * Resends a stored chat message on a background thread. The outcome reaches the adapter's callback
 * through ResendCallback.
 */
class ResendMessageTask extends AsyncTask {
	final InterestedBriefAdapter adapter;
	ActivityTitle message;
	Association association;

	public ResendMessageTask(InterestedBriefAdapter a, Association association,
			ActivityTitle message) {
		this.adapter = a;
		this.message = message;
		this.association = association;
	}

	protected String sendMessageInBackground(Object... params) {
		// 拿到消息
		EMMessage emMessage = EMChatManager.getInstance().getMessage(
				message.getAaId());
		try {
			// 设定扩展属性
			emMessage.setAttribute("msgType", 6);
			emMessage.setAttribute("asso_no", message.getAssoNo());
			// edit_time is set to the current time on every resend.
			emMessage.setAttribute("edit_time", DateUtil.currentDateTime());
			// 设定消息体，对应ActivityTitle的contentUrl字段
			emMessage.addBody(new TextMessageBody(message.getContentUrl()));

			// 设定接收方
			emMessage.setReceipt(association.hxId);

			// 发送消息
			EMChatManager.getInstance().sendMessage(emMessage,
					new ResendCallback(this, emMessage));
		} catch (Exception e) {
			e.printStackTrace();
			new ResendCallback(this, emMessage).onError(-1, e.getMessage());
		}

		// Errors while building or sending are reported through the callback; the message id is
		// returned when the message exists.
		return emMessage == null ? null : emMessage.getMsgId();
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendMessageInBackground(params);
	}
}
