/*
 * Asks the service for new-item counts for one module and keyword on a worker thread. It posts
 * what 161 with the count list in obj, 160 when no list comes back, or 2 on a JSON error.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * 抓取列表线程，获取各个模块的消息条数
 * 
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.FetchListThread.java
 */
class FetchListThread extends Thread {
	
	final InteractionFragment outer;

	private String userId;
	private String token;
	private String moduleName;
	private String keyword;
	private Handler handler;

	public FetchListThread(InteractionFragment outer, String userId, String token, String moduleName,
			String keyword, Handler handler) {
		super();
		this.outer = outer;
		this.userId = userId;
		this.token = token;
		this.moduleName = moduleName;
		this.keyword = keyword;
		this.handler = handler;
	}

	@Override
	public void run() {
		InteractionService interactionService = new InteractionService();
		try {
			// All four inputs are passed to getModuleNewCounts unchanged.
			ArrayList<String> countList = interactionService.getModuleNewCounts(
					userId, token, moduleName, keyword);
			if (countList != null) {
				Message message = handler.obtainMessage();
				message.obj = countList;
				message.what = 161;
				handler.sendMessage(message);
			} else {
				// A null result is kept apart from a parse failure: 160 versus 2.
				Message message = handler.obtainMessage();
				message.what = 160;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
