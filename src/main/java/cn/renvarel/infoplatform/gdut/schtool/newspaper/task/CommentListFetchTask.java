/*
 * Loads one page of comments on a worker thread and reports to the handler with exactly one
 * message. A null result and an empty page both count as having no more comments, and any
 * exception from the loader counts as a failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.task;

import android.os.Handler;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.schtool.newspaper.activity.NewsDetailActivity;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.data.RemarkLoader;

/**
 * 加载一页评论。6 数据(ArrayList of Remark)，7 失败，8 没有更多评论
 */
public class CommentListFetchTask extends Thread {
	private final NewsDetailActivity context;
	private final Handler handler;
	private final String newsId;
	private final String page;

	public CommentListFetchTask(NewsDetailActivity context, Handler handler,
			String newsId, String page) {
		this.context = context;
		this.handler = handler;
		this.newsId = newsId;
		this.page = page;
	}

	@Override
	public void run() {
		try {
			// getRemarks keeps pageSize and totalNum in the "news_paper" preferences.
			ArrayList remarks = new RemarkLoader(context).getRemarks(newsId, page);
			if (remarks != null && remarks.size() > 0) {
				// obtainMessage binds the message to handler, so sendToTarget delivers it to the
				// same handler as the empty messages.
				handler.obtainMessage(6, remarks).sendToTarget();
			} else {
				handler.sendEmptyMessage(8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(7);
		}
	}
}
