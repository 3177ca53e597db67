/*
 * Receives the chat manager's result for one reply send and moves it onto the UI thread through
 * the PublishConditionActivity instance: an error runs ReplyFailRunnable and success runs
 * ReplySuccessRunnable. Progress reports are ignored, and the error code and text are not passed
 * on.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ReplySendCallback implements EMCallBack {

	final ReplySendListener sendListener;
	private final EMConversation con;
	private final EMMessage msg;
	
	ReplySendCallback(ReplySendListener sendListener,EMMessage currentMessage,EMConversation currentConversation){
		this.sendListener=sendListener;
		this.msg=currentMessage;
		this.con=currentConversation;
	}
	@Override
	public void onProgress(int arg0, String arg1) {
		
    }
    @Override
	public void onError(int arg0, String error) {
    	PublishConditionActivity.getInstance().runOnUiThread(new ReplyFailRunnable(this,con,msg));
    }
    @Override
	public void onSuccess() {
    	PublishConditionActivity.getInstance().runOnUiThread(new ReplySuccessRunnable(this,msg));
    }

}
