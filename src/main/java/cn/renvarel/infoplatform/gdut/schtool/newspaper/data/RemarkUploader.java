/*
 * Sends comment actions to the campus server with HTTP POST: upRemark sends a vote command for a
 * comment, and addRemark posts new comment text. Both methods report success only when the reply
 * body is exactly "RIGHT"; any other reply gives false.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.data;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 评论上传器
 */
public class RemarkUploader {
	public static boolean upRemark(String remarkId, String cmd) {
		String[] name = { "rm_id", "rm_Uptype" };
		String[] value = { remarkId, cmd };
		String response = new HttpRequester().post(name, value,
				"http://campus-server.example/index.php/newspaper_c/newspaper_remarkUp");
		if (response.equals("RIGHT")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean addRemark(String newsId, String userId,
			String userName, String content) {
		String[] name = { "np_id", "userNo", "userName", "rmContent" };
		String[] value = { newsId, userId, userName, content };
		String response = new HttpRequester().post(name, value,
				"http://campus-server.example/index.php/newspaper_c/newspaper_remark");
		if (response.equals("RIGHT")) {
			return true;
		} else {
			return false;
		}
	}
}
