/*
 * Loads the ad board on a worker thread using the given Context and posts the result to the
 * Handler. It sends 172 with the total in arg1 and the list in obj, 171 when the total is zero,
 * 170 when the service returns nothing, and 2 on a JSON error. These are the same codes
 * AttentionListThread uses.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;

import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;

/**
 * 抓取模块列表的线程
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.FetchModuleListThread.java
 */
class FetchModuleListThread extends Thread {
	
	final InteractionFragment outer;

	private Context context;
	private Handler handler;

	public FetchModuleListThread(InteractionFragment outer, Context context, Handler handler) {
		this.outer = outer;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		InteractionService interactionService = new InteractionService();
		try {
			HashMap<String, Object> itemMaps = interactionService
					.getAdBoard(context);
			if (itemMaps != null) {
				// 取出消息的条数
				int totalNum = (Integer) itemMaps.get("totalNum");
				// A zero total sends 171 with no list attached.
				if (totalNum == 0) {
					// 该模块下还没有消息
					Message message = handler.obtainMessage();
					message.what = 171;
					handler.sendMessage(message);
				} else {
					// 成功获取到消息列表
					Message message = handler.obtainMessage();
					message.what = 172;
					message.arg1 = totalNum;
					message.obj = itemMaps.get("list");
					handler.sendMessage(message);
				}
			} else {
				// 消息获取失败
				Message message = handler.obtainMessage();
				message.what = 170;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			Message message = handler.obtainMessage();
			message.what = 2;
			handler.sendMessage(message);
		}
	}
}
