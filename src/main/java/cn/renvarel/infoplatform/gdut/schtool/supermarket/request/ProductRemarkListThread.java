/*
 * Background thread that fetches one page of reviews for a product and delivers them to a Handler
 * as a list of Evaluation objects. run converts the page number to a string and calls
 * fetchRemarks. It then sends what 7 with the list, 8 when no list was built, or 99 if the reply
 * is not the expected JSON.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;

public class ProductRemarkListThread extends Thread {

	Handler handler;
	Context context;
	String productId;
	int pageNum;
	public ProductRemarkListThread(Context context, Handler handler,String productId,int pageNum) {

		this.context = context;
		this.handler = handler;
		this.productId = productId;
		this.pageNum = pageNum;
	}
	
	/**
	 * Returns null when the reply is null, is 25 characters or shorter, or has no "list" key. A
	 * present but empty list gives an empty ArrayList, which run still reports as what 7.
	 */
	ArrayList fetchRemarks(String productId,String pageNum) throws JSONException{
		String response = new HttpRequester().post(
				new String[]{"product_id","pageNum"},
	                new String[]{productId,pageNum},
				"http://shop-api.example/index.php/supper_c/getProductRemark");
		ArrayList remarks = null;
		if(response != null){

			if(response.length() > 25){
				JSONObject jsonObject = new JSONObject(response); 
				if(jsonObject.has("list")){
					remarks = new ArrayList();
					JSONArray itemNodes = jsonObject.getJSONArray("list");
					for(int i = 0;i < itemNodes.length();i++){
						JSONObject remarkNode = (JSONObject)itemNodes.opt(i);
						Evaluation remark = new Evaluation();
						// The product id is copied from the request, not read from the row.
						remark.productId = productId;
						remark.userNo = remarkNode.getString("user_no");
						remark.userNickname = remarkNode.getString("user_nickname");
						remark.headUrl = remarkNode.getString("user_avatar");
						remark.addTime = remarkNode.getString("add_time");
						remark.overallRemark = remarkNode.getString("overall_remark");
						// The three scores are read as doubles; if any required field in a row is
						// missing, the JSONException discards the whole page.
						remark.productEvaluate = remarkNode.getDouble("product_evaluate");
						remark.speedEvaluate = remarkNode.getDouble("speed_evaluate");
						remark.attitudeEvaluate = remarkNode.getDouble("attitude_evaluate");
						// Only the integer 1 counts as having a photo; 0 or any other value gives
						// false.
						remark.hasPhoto = (remarkNode.getInt("is_exist_image") == 1);
						remark.imageUrl = remarkNode.getString("tip_image_url");
						remarks.add(remark);

					}
				}
			}
		}

		return remarks;
	}

	public void run() {
		try {
			
			ArrayList newList = fetchRemarks(productId,pageNum + "");
			if(newList != null){

				Message message = handler.obtainMessage();
				message.what = 7;
				message.obj = newList;
				handler.sendMessage(message);
			}else{
				Message message = handler.obtainMessage();
				message.what = 8;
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
