/*
 * Background thread that loads the details of one product into the GoodsItem it was given and
 * signals a Handler. fetchDetail writes the merchant fields, intro and images directly onto that
 * shared object and returns a marker string. run then sends what 9 with no payload, so the handler
 * must read the details from the same GoodsItem; it sends 10 when nothing was filled, or 99 on
 * JSON errors.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

public class ProductDetailThread extends Thread {

	Handler handler;
	Context context;
	GoodsItem product;
	public ProductDetailThread(Context context, Handler handler,GoodsItem product) {
		this.context = context;
		this.handler = handler;
		this.product =  product;
	}
	
	private String fetchDetail() throws JSONException{
		String response = new HttpRequester().post(
				new String[]{"product_id"},
	                new String[]{product.id},
				"http://shop-api.example/index.php/supper_c/getProductDetail");
		// A null reply, or one of 25 characters or fewer, returns null without touching the
		// product.
		if(response == null) return null;

		if(response.length() > 25){
			JSONObject jsonObject = new JSONObject(response); 
			// Fields are written one at a time, so a JSONException partway through leaves the
			// product partly updated.
			product.merchantId = jsonObject.getString("merchant_id");
			product.merchantName = jsonObject.getString("merchant_name");
			product.merchantAddr = jsonObject.getString("merchant_addr");
			product.merchantTel = jsonObject.getString("merchant_tel");
			product.intro = jsonObject.getString("product_intro");
			JSONArray itemNodes = jsonObject.getJSONArray("product_img");
			for(int i = 0;i < itemNodes.length();i++){
				// URLs are appended, so product.images must be non-null and any URLs already in it
				// are kept.
				product.images.add(itemNodes.getJSONObject(i).getString("img_url"));
			}
			return "RIGHT";
		}
		return null;
	}

	public void run() {
		try {
			
			String rspt = fetchDetail();
			if(rspt != null){

				Message message = handler.obtainMessage();
				message.what = 9;
				handler.sendMessage(message);
			}else{
				Message message = handler.obtainMessage();
				message.what = 10;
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
