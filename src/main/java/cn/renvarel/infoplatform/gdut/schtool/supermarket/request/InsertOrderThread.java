/*
 * Background thread that submits an Order as a JSON array of per-item rows in one request and
 * passes the server's verdict to a Handler. requestInsertOrder builds one row per goods item and
 * repeats the order-level fields (device, user, booking time, address) in every row. run parses
 * resultCode and resultWord from the reply and sends what 11 when the code is 1, 12 otherwise, or
 * 99 on any JSON failure, including no reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

public class InsertOrderThread extends Thread {

	Handler handler;
	Context context;
	Order order;
	public InsertOrderThread(Order order,Context context, Handler handler) {

		this.context = context;
		this.handler = handler;
		this.order = order;
	}
	
	private String requestInsertOrder() throws JSONException{
		HttpRequester client = new HttpRequester();
		org.json.JSONArray items = new org.json.JSONArray();
		int i = 0;
		JSONObject itemNode;
		for(Iterator it = order.items.iterator();
				it.hasNext();){
			itemNode = new JSONObject();
			GoodsItem item = (GoodsItem)it.next();
			// The suffix counter advances before the zero-quantity check, so skipped items still
			// use up a number: for orderNo 500 with quantities 2, 0, 1 the posted rows get
			// order_sn "5000" and "5002".
			itemNode.put("order_sn",String.valueOf(order.orderNo)+(i++));
			itemNode.put("product_id", item.id);
			// A null note is replaced on the item itself, so the caller's GoodsItem changes even
			// when its row is then skipped.
			if(item.note == null) item.note = "";
			itemNode.put("order_memo", item.note);
			itemNode.put("order_unitprice", item.price);
			// 数量为0的商品不提交
			if(item.num == 0) continue;
			itemNode.put("order_quantity", item.num);
			// Quantity times unit price, e.g. 3 at 2.5 gives 7.5.
			itemNode.put("total_price", item.num*item.price);
			itemNode.put("device_id", order.deviceId);
			itemNode.put("user_no", order.userNo);
			itemNode.put("predict_time", order.bookingTime);

			itemNode.put("user_tel", order.address.telephone);
			itemNode.put("order_addr_campus", order.address.campus);
			itemNode.put("order_addr_district", order.address.area);
			itemNode.put("order_addr_domitory", order.address.building);
			itemNode.put("order_addr", order.address.address);
			itemNode.put("order_type", 0);
			items.put(itemNode);
		}
		String response = client.post(
				new String[]{"orderArr"},
                new String[]{items.toString()},
		"http://shop-api.example/index.php/supper_c/insertOrderV2");
		return response;
	}

	public void run() {
		try {
			String response = requestInsertOrder();
			// A null reply becomes a JSONException so that it takes the same what 99 path as
			// unparseable JSON.
			if (response == null) throw new JSONException("no response");

			org.json.JSONObject jsonObject = new org.json.JSONObject(response);
			int resultCode = jsonObject.getInt("resultCode");
			String resultWord = jsonObject.getString("resultWord");
			
			Message message = handler.obtainMessage();
			if (resultCode == 1) {

				message.what = 11;
			} else {
				message.what = 12;
			}
			message.obj = resultWord;
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 99;
			handler.sendMessage(message);
		}
		return;
	};

}
