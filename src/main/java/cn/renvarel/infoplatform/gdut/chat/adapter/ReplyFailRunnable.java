/*
 * Undoes a failed reply on the UI thread: removes the message that ReplySendListener added to the
 * conversation before sending, so it isn't kept there, and shows a toast asking the user to check
 * the network and the server connection.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Toast;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

class ReplyFailRunnable implements Runnable{

	final ReplySendCallback callback;
	private final EMConversation con;
	private final EMMessage msg;
	
	ReplyFailRunnable(ReplySendCallback callback,EMConversation currentConversation,EMMessage currentMessage) {
		this.callback=callback;
		this.con=currentConversation;
		this.msg=currentMessage;
	}
	
	@Override
	public void run() {
		con.removeMessage(msg.getMsgId());
		Toast.makeText(callback.sendListener.listener.adapter.context, 
				"回复失败了，请检查网络是否顺畅，是否连接上服务器",Toast.LENGTH_SHORT).show();
	}

}
