/*
 * Loads one page of news titles of the given type on a worker thread and reports the outcome to
 * the list's handler with 1, 2 or 3.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.task;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.schtool.newspaper.data.NewsLoader;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NetworkUtil;

/**
 * 加载一页新闻标题。结果发给列表的Handler：1 数据(ArrayList of NewsSummary)，2 网络错误，3 加载失败
 */
public class NewsFetchTask extends Thread {
	private final Context context;
	private final Handler handler;
	private final String pageIndex;
	private final String type;

	public NewsFetchTask(Context context, Handler handler, String pageIndex,
			String type) {
		this.context = context;
		this.handler = handler;
		this.pageIndex = pageIndex;
		this.type = type;
	}

	@Override
	public void run() {
		// With no connected network the request is skipped and reported as a network error.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			handler.sendEmptyMessage(2);
			return;
		}
		try {
			// getNewsTitles stores "<type>_totalNum" before it returns, so the handler can read it.
			ArrayList news = new NewsLoader(context).getNewsTitles(pageIndex, type);
			if (news != null) {
				handler.obtainMessage(1, news).sendToTarget();
			} else {
				handler.sendEmptyMessage(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			// no reply at all
			e.printStackTrace();
			handler.sendEmptyMessage(2);
		}
	}
}
