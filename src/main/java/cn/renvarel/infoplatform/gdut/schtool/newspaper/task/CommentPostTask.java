/*
 * Posts a comment on a worker thread and sends the handler exactly one message. An exception from
 * addRemark is printed and treated like a false result.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.task;

import android.os.Handler;

import cn.renvarel.infoplatform.gdut.schtool.newspaper.data.RemarkUploader;

/**
 * 发表评论。13 成功，14 失败
 */
public class CommentPostTask extends Thread {
	private final Handler handler;
	private final String newsId;
	private final String userId;
	private final String userName;
	private final String comment;

	public CommentPostTask(Handler handler, String newsId, String userId,
			String userName, String comment) {
		this.handler = handler;
		this.newsId = newsId;
		this.userId = userId;
		this.userName = userName;
		this.comment = comment;
	}

	@Override
	public void run() {
		boolean posted = false;
		try {
			posted = RemarkUploader.addRemark(newsId, userId, userName, comment);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(posted ? 13 : 14);
	}
}
