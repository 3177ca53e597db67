/*
 * Background thread that asks the server to cancel one order and reports the result to a Handler.
 * run compares the plain-text reply, updates the shared Order on success, and sends one message:
 * what 19 with a text, or 20 with the raw reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

public class CancelOrderThread extends Thread {

	Handler handler;
	Context context;
	Order order;
	public CancelOrderThread(Context context, Handler handler,Order order) {

		this.context = context;
		this.handler = handler;
		this.order = order;
	}
	
	private String requestCancel(){
		HttpRequester client = new HttpRequester();
		String response = client.post(
				new String[]{"user_no","order_id"},
                new String[]{order.userNo,order.orderId},
		"http://shop-api.example/index.php/supper_c/cancelOrder");
		return response;
	}

	public void run() {
		String response = requestCancel();
		Message message = handler.obtainMessage();
		// Only "RIGHT" changes the caller's Order, setting status to 6 in place; "NOTALLOW" also
		// gives what 19 but leaves the status as it was.
		if("RIGHT".equals(response)){//取消成功
			order.status = 6;
			message.what = 19;
			message.obj = "取消订单成功";
		}else if("NOTALLOW".equals(response)){

			message.what = 19;
			message.obj = "这个订单不能取消，刷新获取最新准确状态";
		}else{
			// Any other reply, including null, is sent as what 20 with the reply itself as obj.
			message.what = 20;
			message.obj = response;
		}
		handler.sendMessage(message);
	};

}
