/*
 * Background thread that fetches one page of a user's orders filtered by status and hands a result
 * map to a Handler. fetchOrders posts the user number, page and status, then builds a map with
 * "totalNum", "pageSize" and, when the reply has a list, "list" holding Order objects, each with
 * its own GoodsItem, Address and Evaluation. run sends what 3 with the page number in arg1 and the
 * map in obj, 4 when no map was built, or 99 on JSON errors.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;

public class OrderListThread extends Thread {

	Handler handler;
	Context context;
	String userNo;
	int pageNum,orderStatus;

	public OrderListThread(Context context, Handler handler,String userNo,int pageNum,int orderStatus) {

		this.context = context;
		this.handler = handler;
		this.userNo = userNo;
		this.pageNum = pageNum;
		this.orderStatus = orderStatus;
	}
	
	/**
	 * The String parameters shadow the int fields of the same names, which is why the status
	 * filter below reads this.orderStatus.
	 */
	private Map fetchOrders(String userNo,String pageNum,String orderStatus) throws JSONException{
		String response = new HttpRequester().post(
				new String[]{"user_no","pageNum","order_status"},
	                new String[]{userNo,pageNum,orderStatus},
				"http://shop-api.example/index.php/supper_c/getOrderList");
		// Stays null when the reply is null or 25 characters or shorter; otherwise totalNum and
		// pageSize default to 0 when the reply lacks them.
		Map orderMap = null;
		int orderNum,pageSize;
		orderNum = pageSize = 0;
		if(response != null){

			if(response.length() > 25){
				orderMap = new HashMap();
				JSONObject jsonObject = new JSONObject(response); 
				if(jsonObject.has("totalNum")) orderNum = jsonObject.getInt("totalNum");
				if(jsonObject.has("pageSize")) pageSize = jsonObject.getInt("pageSize");
				if(jsonObject.has("list")){
					ArrayList orders = new ArrayList();
					orderMap.put("list",orders);
					JSONArray itemNodes = jsonObject.getJSONArray("list");
					for(int i = 0;i < itemNodes.length();i++){
						JSONObject itemNode = (JSONObject)itemNodes.opt(i);
						Order order = new Order();
						GoodsItem item = new GoodsItem();
						Address address = new Address();
						Evaluation evaluation = new Evaluation();
						// The Address and Evaluation are left empty; only the order and goods
						// fields below are filled.
						order.goods = item;
						order.address = address;
						order.evaluation = evaluation;

						//商品项设置
						order.orderId = itemNode.getString("order_id");
						// userNo comes from the request, not the reply, so every order on the page
						// carries the requesting user.
						order.userNo = userNo;
						order.status = itemNode.getInt("order_status");
						order.goods.id = itemNode.getString("product_id");
						order.goods.name = itemNode.getString("product_name");
						order.goods.num = itemNode.getInt("order_quantity");
						order.goods.price = itemNode.getDouble("order_unitprice");
						if(itemNode.has("order_memo")) order.memo = itemNode.getString("order_memo");
						else order.memo = "";
						order.urged = itemNode.getInt("is_remind");
						order.evaluated = itemNode.getInt("is_evaluate");
						// 查询状态为4时跳过已评价的订单
												if(this.orderStatus == 4 && order.evaluated == 1){
							// Each skipped order also lowers the reported total: totalNum 10 with
							// two evaluated orders on this page reports 8, while evaluated orders
							// on other pages are not subtracted.
							orderNum--;
							continue;
						}

						// Read only for kept orders, so a skipped evaluated order needs no
						// add_time.
						order.addTime = itemNode.getString("add_time");

						orders.add(order);
					}

				}
				orderMap.put("totalNum",orderNum);
				orderMap.put("pageSize",pageSize);
			}
		}

		return orderMap;
	}

	public void run() {
		try {
			
			Map newList = fetchOrders(userNo,pageNum + "",orderStatus + "");
			if(newList != null){

				Message message = handler.obtainMessage();
				message.what = 3;
				// arg1 carries the requested page so the handler knows which page this map
				// answers.
				message.arg1 = pageNum;
				message.obj = newList;
				handler.sendMessage(message);
			}else{
				Message message = handler.obtainMessage();
				message.what = 4;
				handler.sendMessage(message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Message message = handler.obtainMessage();
			message.what = 99;
			handler.sendMessage(message);
		}
		return;
	};

}
