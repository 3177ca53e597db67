/*
 * Loads a page of posts through InteractionPostService.getPostPage on a background thread. Before
 * the request, a null pageNo is replaced by "0" and a null keyword by "". The handler gets 40 when
 * the map is null or totalNum is not all digits, 41 for zero members, and 42 with the list in obj
 * and the count in arg1. A JSONException sends 2.
 */
package cn.renvarel.infoplatform.gdut.interaction.worker;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionPostService;

public class MemberListWorker extends Thread {

	/* data */
	private String token;
	private String teamId;
	private String pageNo;
	private String keyword;
	private String userNo;

	/* process */
	private Handler handler;

	public MemberListWorker(String token, String teamId, String pageNo,
			String keyword, String userNo, Handler handler) {
		this.token = token;
		this.teamId = teamId;
		this.pageNo = pageNo;
		this.keyword = keyword;
		this.userNo = userNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		super.run();
		try {
			// The defaults overwrite the fields themselves, so they are what getPostPage receives.
			if (pageNo == null)
				pageNo = "0";
			if (keyword == null)
				keyword = "";
			InteractionPostService service = new InteractionPostService(token);
			HashMap map = service.getPostPage(teamId, pageNo, keyword, userNo);
			if (map != null) {
				// 判断totalNum是否为数字
				if (((String) map.get("totalNum")).matches("\\d+")) {
					// The digit check above routes text like "abc" to 40. For example, "7" gives
					// 42 with arg1 7, and "0" gives 41. A digit string beyond int range, such as
					// "3000000000", still passes the check and makes Integer.valueOf throw
					// NumberFormatException.
					int totalNum = Integer
							.valueOf((String) map.get("totalNum"));
					if (totalNum == 0) {
						Message message = handler.obtainMessage();
						// 没有成员
						message.what = 41;
						handler.sendMessage(message);
					} else {
						Message message = handler.obtainMessage();
						message.obj = map.get("list");
						message.arg1 = totalNum;
						// 有数据,只能发送list
						message.what = 42;
						handler.sendMessage(message);
					}
				} else {
					Message message = handler.obtainMessage();
					// 服务器错误
					message.what = 40;
					handler.sendMessage(message);
				}
			} else {
				Message message = handler.obtainMessage();
				// 服务器错误
				message.what = 40;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			// The stack trace is printed before reporting code 2.
			e.printStackTrace();
			Message message = handler.obtainMessage();
			// 其他错误
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
