/*
 * Fetches a news item's content map on a worker thread and sends it with what 4; a null map or an
 * exception gives 5.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.task;

import android.os.Handler;

import java.util.HashMap;

import cn.renvarel.infoplatform.gdut.schtool.newspaper.data.NewsLoader;

/**
 * 加载新闻正文。4 成功(HashMap: content, imageUrl)，5 失败
 */
public class NewsContentFetchTask extends Thread {
	private final Handler handler;
	private final String newsId;

	public NewsContentFetchTask(Handler handler, String newsId) {
		this.handler = handler;
		this.newsId = newsId;
	}

	@Override
	public void run() {
		try {
			HashMap content = NewsLoader.getNewsContent(newsId);
			if (content != null) {
				// A missing imageUrl becomes an empty string, so the receiver can use it as a
				// string without a null check.
				if (content.get("imageUrl") == null) {
					content.put("imageUrl", "");
				}
				handler.obtainMessage(4, content).sendToTarget();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendEmptyMessage(5);
	}
}
