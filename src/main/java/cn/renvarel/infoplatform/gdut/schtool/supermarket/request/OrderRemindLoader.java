/*
 * Sends a remind request for an order on a background thread and reports the reply to a Handler.
 * remindOrder posts the order's user number and id and returns the raw reply. run treats three
 * reply strings as handled: it marks the order as urged and sends what 21 with the reply in obj.
 * It sends what 22 for a null reply or any other text.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

/**
 * @ClassName: OrderRemindLoader
 * @Description: 订单提醒
 * 
 */
public class OrderRemindLoader extends Thread {
	Context context;
	Handler handler;
	Order order;

	public OrderRemindLoader(Context context, Handler handler, Order order) {
		this.context = context;
		this.handler = handler;
		this.order = order;
	}

	private String remindOrder() {
		String jsonString = null;
		HttpRequester httpRequester = new HttpRequester();
		String key[] = { "user_no", "order_id" };
		String uri = "http://shop-server.example/index.php/supper_c/remindOrder";
		String value[] = { order.userNo, order.orderId };
		jsonString = httpRequester.requestWithParams(key, value, uri);
		return jsonString;
	}

	public void run() {

		String result = remindOrder();

		if (result != null) {
			if ("RIGHT".equals(result) || "NOREMIND".equals(result)
					|| "NOEXIST".equals(result)) {
				Message msg = handler.obtainMessage();
				// The urged flag is set on this worker thread before the message is sent.
				order.urged = 1;
				msg.what = 21;
				msg.obj = result;
				handler.sendMessage(msg);
				return;
			}
		}
		Message msg = handler.obtainMessage();
		msg.what = 22;
		handler.sendMessage(msg);
	}
}
