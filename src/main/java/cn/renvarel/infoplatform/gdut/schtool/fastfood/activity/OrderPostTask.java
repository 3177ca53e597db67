/*
 * Posts the order list as one JSON string to the submit activity's URL, off the UI thread. It then
 * turns the server's reply into a message code for OrderSubmitHandler.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONArray;

class OrderPostTask implements Runnable {

	final OrderSubmitClickListener listener;

	private final JSONArray orders;

	OrderPostTask(OrderSubmitClickListener listener, JSONArray orders) {
		this.listener = listener;
		this.orders = orders;
	}

	@Override
	public void run() {
		HttpRequester httpRequester = new HttpRequester();
		String httpResult = httpRequester.post(
				this.listener.activity.submitUrl, this.orders.toString());
		Message msg = this.listener.activity.handler.obtainMessage();
		// "ok" in any letter case and "ISEXSIT" both map to 1, the handler's success path;
		// "TELWRONG" maps to 2, "BLACK" to 3 and "ISOFFSALE" to 4. Any other reply leaves what at
		// 0, which the handler shows as an unknown error.
		if (httpResult.equalsIgnoreCase("ok")) {
			msg.what = 1;
		} else if (httpResult.equals("TELWRONG")) {
			msg.what = 2;
		} else if (httpResult.equals("ISEXSIT")) {
			msg.what = 1;
		} else if (httpResult.equals("BLACK")) {
			msg.what = 3;
		} else if (httpResult.equals("ISOFFSALE")) {
			msg.what = 4;
		}
		this.listener.activity.handler.sendMessage(msg);
	}
}
