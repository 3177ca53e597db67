/*
 * Fills in an existing Order with its detail data on a background thread. fetchOrderDetail posts
 * the order id together with the current user's number. It then writes goods, address, timestamps
 * and, for evaluated orders, an Evaluation straight into the Order passed to the constructor, and
 * returns "RIGHT" only when that parsing finishes. run turns that marker into what 5 and anything
 * else into what 6, and turns a JSON error into what 99. The handler therefore reads the updated
 * Order itself, since no msg.obj is set.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderDetailLoader
 * @Description: 获取订单详细
 * 
 */
public class OrderDetailLoader extends Thread {
	Context context;
	Handler handler;
	Order order = null;

	public OrderDetailLoader(Context context, Handler handler, Order order) {
		this.context = context;
		this.handler = handler;
		this.order = order;
	}

	private String fetchOrderDetail() throws JSONException {
		String result = null;
		String jsonString = null;
		HttpRequester httpRequester = new HttpRequester();
		String key[] = { "order_id", "user_no" };

		String uri = "http://shop-server.example/index.php/supper_c/getOrderDetail";
		String value[] = { order.orderId, MyApplication.getInstance().getUserInfo().getUserNo() };
		jsonString = httpRequester.requestWithParams(key, value, uri);
		// A null reply, or one of 25 characters or fewer, counts as no detail: result stays null
		// and the order is left untouched.
		if (jsonString != null && jsonString.length() > 25) {
			GoodsItem g = new GoodsItem();
			Address a = new Address();
			// Goods and address are replaced before parsing starts, so a JSONException on a later
			// key leaves the order holding partly filled objects.
			order.goods = g;
			order.address = a;

			JSONObject obj = new JSONObject(jsonString);
			order.goods.id = obj.getString("product_id");
			order.goods.price = obj.getDouble("order_unitprice");
			order.address.telephone = obj.getString("user_tel");
			order.address.address = obj.getString("order_addr");

			order.bookingTime = obj.getString("predict_time");
			order.confirmTime = obj.getString("confirm_time");
			order.sendTime = obj.getString("send_time");
			order.successTime = obj.getString("sucess_time");
			order.cancelTime = obj.getString("cancel_time");
			order.chargebackTime = obj.getString("chargeback_time");

			// Evaluation keys are read only when evaluated equals 1; for any other value
			// order.evaluation is not changed.
			if (order.evaluated == 1) {
				Evaluation evaluation = new Evaluation();
				evaluation.orderId = order.orderId;
				evaluation.productEvaluate = obj.getDouble("product_evaluate");
				evaluation.speedEvaluate = obj.getDouble("speed_evaluate");
				evaluation.attitudeEvaluate = obj.getDouble("attitude_evaluate");
				evaluation.overallRemark = obj.getString("overall_remark");
				order.evaluation = evaluation;
			}

			result = "RIGHT";
		}
		return result;
	}

	public void run() {
		try {
			String orderDetailResult = fetchOrderDetail();
			if ("RIGHT".equals(orderDetailResult)) {
				Message msg = handler.obtainMessage();
				msg.what = 5;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 6;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage();
			msg.what = 99;
			handler.sendMessage(msg);
		}
	}
}
