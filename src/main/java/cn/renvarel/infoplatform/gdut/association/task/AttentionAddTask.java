/*
 * Posts a follow request for one association on behalf of a user and reports the result to a
 * Handler.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 
 * 添加社团关注
 */
public class AttentionAddTask extends Thread{
	private Handler handler;
	private String assoNo;
	private String userNo;
	
	public AttentionAddTask(Handler handler, String assoNo, String userNo){
		this.handler = handler;
		this.assoNo = assoNo;
		this.userNo = userNo;
	}
	
	/**
	 * Returns the raw response body as received; run decides whether it means success.
	 */
	private String postAttention(String asso_no,String user_no){
		HttpRequester requester = new HttpRequester();
		
		// 请求参数
		String[] keys = new String[] { "to_asso_no", "from_user_no" };
		String[] values = new String[] { asso_no, user_no };
		String body = requester
				.requestWithParams(
						keys,
						values,
						"http://schoolunify.sinaapp.com/index.php/association_c/publicAssoAttention");
		return body;
	}

	@Override
	public void run() {
		String responseStr = postAttention(assoNo,userNo);

		// 判断获取数据的结果
		if (responseStr == null || responseStr.equals("ERROR")) {
			Message msg = handler.obtainMessage();
			msg.what = 25;
			handler.sendMessage(msg);
		} else {
			Message msg = handler.obtainMessage();
			msg.what =24;
			msg.obj=responseStr;
			handler.sendMessage(msg);
		}
	}
}
