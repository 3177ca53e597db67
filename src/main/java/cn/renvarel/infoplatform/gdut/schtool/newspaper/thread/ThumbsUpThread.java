/*
 * Sends a like or unlike for one remark on a worker thread, passing cmd through unchanged, and
 * reports 9 or 10. An exception counts as failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.thread;

import android.os.Handler;

import cn.renvarel.infoplatform.gdut.schtool.newspaper.data.RemarkUploader;

/**
 * 评论点赞("1")或取消点赞("2")。9 成功，10 失败
 */
public class ThumbsUpThread extends Thread {
	private final Handler handler;
	private final String remarkId;
	private final String cmd;

	public ThumbsUpThread(Handler handler, String remarkId, String cmd) {
		this.handler = handler;
		this.remarkId = remarkId;
		this.cmd = cmd;
	}

	@Override
	public void run() {
		boolean done = false;
		try {
			done = RemarkUploader.upRemark(remarkId, cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(done ? 9 : 10);
	}
}
