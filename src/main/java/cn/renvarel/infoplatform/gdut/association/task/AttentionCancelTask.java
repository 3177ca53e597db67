/*
 * Posts an unfollow request for one association on behalf of a user and reports success or failure
 * to a Handler.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 取消社团关注
 */
public class AttentionCancelTask extends Thread {
	private Handler handler;
	private String assoNo;
	private String userNo;
	
	public AttentionCancelTask(Handler handler, String assoNo, String userNo){
		this.handler = handler;
		this.assoNo = assoNo;
		this.userNo = userNo;
	}
	
	private boolean postCancelAttention(String asso_no,String user_no){
		boolean result = false;
		HttpRequester requester = new HttpRequester();

		// 请求参数
		String[] keys = new String[] { "to_asso_no", "from_user_no" };
		String[] values = new String[] { asso_no, user_no };
		String body = requester
				.requestWithParams(
						keys,
						values,
						"http://schoolunify.sinaapp.com/index.php/association_c/cancelAssoAttention");
		// Only a body exactly equal to RIGHT counts as success; null, ERROR or any other text
		// gives false.
		if (body != null && body.equals("RIGHT")) {
			result = true;
		}
		return result;
	}

	@Override
	public void run() {
		// Sends what = 26 on success and 27 otherwise; no response body is forwarded to the
		// Handler.
		if(postCancelAttention(assoNo,userNo)){
			Message msg = handler.obtainMessage();
			msg.what =26;
			handler.sendMessage(msg);
		}else{
			Message msg = handler.obtainMessage();
			msg.what =27;
			handler.sendMessage(msg);
		}
		
	}
}
