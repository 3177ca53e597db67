/*
 * After a reply is sent, records it in ReplyNoticeDao under the new message id, linked to the
 * answered msgId with the current user's details and the adapter's belongTo and noticeId, then
 * refreshes the PublishConditionActivity list and relabels the row's button as replied.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMMessage;

import java.util.Map;

class ReplySuccessRunnable implements Runnable{

	final ReplySendCallback callback;
	private final EMMessage msg;
	
	ReplySuccessRunnable(ReplySendCallback callback,EMMessage currentMessage) {
		this.callback=callback;
		this.msg=currentMessage;
	}
	
	@Override
	public void run() {
		// The stored text is the edit field's trimmed plain text as read at this moment, not the
		// URL-encoded body that was sent.
		callback.sendListener.listener.adapter.replyStore.saveReply(msg.getMsgId(), 
				(String)((Map)callback.sendListener.listener.adapter.data.
		    			get(callback.sendListener.listener.position)).get("msgId"),
		    			callback.sendListener.listener.contentEdit.getText().toString().trim(), 
		    			MyApplication.getInstance().getUserInfo().getUserId(), 
		    			MyApplication.getInstance().getUserInfo().getNickname(),
		    			MyApplication.getInstance().getUserInfo().getUserNo(), 
		    			callback.sendListener.listener.adapter.belongTo,
		    			callback.sendListener.listener.adapter.noticeId);
		PublishConditionActivity.getInstance().refreshList();
		callback.sendListener.listener.replyButton.setText("已回复");
	}

}
