/*
 * Posts a user's comment on an activity from a background thread and tells a Handler whether the
 * server accepted it: what 13 on success and 14 otherwise.
 */
package cn.renvarel.infoplatform.gdut.association.task;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

public class CommentReleaseTask extends Thread {
	private String aaId;
	private String content;
	private String fromUserNo;
	private Handler handler;
	private String userNickname;

	public CommentReleaseTask(Handler handler, String aaId,
			String fromUserNo, String userNickname, String content) {
		this.handler = handler;
		this.aaId = aaId;
		this.fromUserNo = fromUserNo;
		this.userNickname = userNickname;
		this.content = content;
	}

	/**
	 * Accepts the comment only when the reply begins with the five characters RIGHT, and anything
	 * after them is ignored. For example, "RIGHT\n" succeeds, while "RIG", "right" or a null reply
	 * fail. The length check comes first so the character loop never reads past the end of a short
	 * reply.
	 */
	boolean releaseComment(String aaId, String fromUserNo,
			String userNickname, String content) {
		boolean flag = false;
		HttpRequester requester = new HttpRequester();
		String[] keys = new String[4];
		keys[0] = "aa_id";
		keys[1] = "from_user_no";
		keys[2] = "user_nickname";
		keys[3] = "content";
		String[] values = new String[4];
		values[0] = aaId;
		values[1] = fromUserNo;
		values[2] = userNickname;
		values[3] = content;
		String response = requester
				.post(keys, values,
						"http://campus.example/index.php/association_c/releaseAssoActivityCommtent");
		// no or too short response counts as failure
		if (response == null || response.length() < "RIGHT".length()) {
			return flag;
		}
		// success only when the response starts with "RIGHT"
		for (int i = 0; i < "RIGHT".length(); i++) {
			if ("RIGHT".charAt(i) != response.charAt(i)) {
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	@Override
	public void run() {
		if (releaseComment(this.aaId, this.fromUserNo, this.userNickname,
				this.content)) {
			Message message = this.handler.obtainMessage();
			message.what = 13;
			this.handler.sendMessage(message);
		} else {
			Message message = this.handler.obtainMessage();
			message.what = 14;
			this.handler.sendMessage(message);
		}
	}
}
