/*
 * Fetches one page of replies through InteractionPostService.getReplyPage and reports to the
 * handler. A null map sends 50. A totalNum of zero sends 51. Any other count sends 52, with the
 * list in obj and the count in arg1. A JSONException from parsing sends 2.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionPostService;

public class JoinedListWorker extends Thread {

	/* data */
	private String token;
	private String teamId;
	private String pageNo;
	private String pageSize;
	private String userNo;

	/* process */
	private Handler handler;

	public JoinedListWorker(String token, String teamId, String pageNo,
			String pageSize, String userNo, Handler handler) {
		this.token = token;
		this.teamId = teamId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.userNo = userNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			InteractionPostService service = new InteractionPostService(token);
			HashMap map = service.getReplyPage(teamId, pageNo, pageSize, userNo);
			if (map != null) {
				// For example, "12" gives arg1 12 and what 52. A non-numeric totalNum throws
				// NumberFormatException, which the JSONException catch below does not handle.
				int totalNum = Integer.valueOf((String) map.get("totalNum"));
				if (totalNum == 0) {
					Message message = handler.obtainMessage();
					message.what = 51;
					handler.sendMessage(message);
				}
				else {
					Message message = handler.obtainMessage();
					message.obj = map.get("list");
					message.arg1 = totalNum;
					message.what = 52;
					handler.sendMessage(message);
				}
			} else {//服务器错误
				Message message = handler.obtainMessage();
				message.what = 50;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = handler.obtainMessage();
			// 其他错误
			message.what = 2;
			handler.sendMessage(message);
		}
	}

}
