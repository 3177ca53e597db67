/*
 * Loads the details of one merchant on a background thread and hands the parsed result to a
 * Handler. The constructor takes a ProductGroup whose id selects the merchant. fetchMerchantDetail
 * posts that id as merchant_id and parses the JSON reply into a new ProductGroup. run sends that
 * object as what 17, sends what 18 when nothing was parsed, and sends what 99 on a JSON error.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.ProductGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MerchantDetailLoader
 * @Description: 商家详细
 * 
 */
public class MerchantDetailLoader extends Thread {
	Context context;
	Handler handler;
	ProductGroup merchant = null;

	public MerchantDetailLoader(Context context, Handler handler,
			ProductGroup merchant) {
		this.context = context;
		this.handler = handler;
		this.merchant = merchant;
	}

	private ProductGroup fetchMerchantDetail() throws JSONException {
		ProductGroup result = null;
		String jsonString = null;
		HttpRequester httpRequester = new HttpRequester();
		String key[] = { "merchant_id" };

		String uri = "http://shop-server.example/index.php/supper_c/getMerchantDetail";
		String value[] = { merchant.id };
		jsonString = httpRequester.requestWithParams(key, value, uri);
		// A null reply, or one of 25 characters or fewer, leaves result null, so run reports what
		// 18.
		if (jsonString == null) {
		} else if (jsonString.length() > 25) {
			JSONObject object = new JSONObject(jsonString);
			// The new object copies only the id from the input, and the other fields come from the
			// reply; getString throws JSONException if any of the four keys is missing.
			result = new ProductGroup();
			result.id = merchant.id;
			result.name = object.getString("merchant_name");
			result.imageUrl = object.getString("merchant_intro");
			result.description = object.getString("merchant_addr");
			result.code = object.getString("merchant_tel");
			// Image URLs are optional and are appended to the items list of the merchant passed to
			// the constructor, so loading the same object twice adds them twice.
			if (object.has("merchant_img")) {
				JSONArray array = object.getJSONArray("merchant_img");
				for (int j = 0; j < array.length(); j++) {
					JSONObject o = array.getJSONObject(j);
					merchant.items.add(o.getString("img_url"));
				}
			}
		}
		return result;
	}

	public void run() {
		try {
			ProductGroup r = fetchMerchantDetail();
			if (r != null) {
				Message msg = handler.obtainMessage();
				msg.what = 17;
				msg.obj = r;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 18;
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
