/*
 * Loads one page of product search results on a background thread. The constructor turns the
 * campus id and page number into strings for the request. fetchProductList posts them with the
 * keyword and three fixed "0" parameters, then packs the paging totals and a list of GoodsItem
 * into a Map. run sends that map as what 1, sends what 2 when no map was built, and sends what 99
 * on a JSON error.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ProductListLoader
 * @Description: 商品列表
 * 
 */
public class ProductListLoader extends Thread {
	Context context;
	Handler handler;

	String campusId;
	String pageNum;
	String keyWord;

	public ProductListLoader(Context context, Handler handler, int campusId,
			int pageNum, String keyWord) {
		this.context = context;
		this.handler = handler;
		// Concatenation with an empty string converts the ints, so campusId 3 becomes "3" and
		// pageNum 1 becomes "1".
		this.campusId = "" + campusId;
		this.pageNum = "" + pageNum;
		this.keyWord = keyWord;
	}

	private Map fetchProductList() throws JSONException {
		Map merchantMap = null;
		String jsonString = null;
		HttpRequester httpRequester = new HttpRequester();
		String key[] = { "campus_id", "pageNum", "keyWord", "cat_id",
				"sortType", "is_first" };
		String value[] = { campusId, pageNum, keyWord, "0", "0", "0" };
		String uri = "http://shop-server.example/index.php/supper_c/getProductListV2";
		jsonString = httpRequester.requestWithParams(key, value, uri);
		// A null reply, or one of 25 characters or fewer, leaves the map null, which run reports
		// as what 2.
		if (jsonString != null && jsonString.length() > 25) {
			merchantMap = new HashMap();

			JSONObject operObject = new JSONObject(jsonString);
			int totalNum = operObject.getInt("total");
			int pageSize = operObject.getInt("pageSize");
			int totalPage = operObject.getInt("totalPage");

			merchantMap.put("totalNum", totalNum);
			merchantMap.put("pageSize", pageSize);
			merchantMap.put("totalPage", totalPage);

			// When the reply has no list key, the map still gets a list entry with a null value,
			// so readers must check for it; an empty array gives an empty list.
			List list = null;

			if (operObject.has("list")) {
				list = new ArrayList();
				JSONArray operArray = operObject.getJSONArray("list");

				for (int i = 0; i < operArray.length(); i++) {
					JSONObject o = (JSONObject) operArray.opt(i);
					GoodsItem m = new GoodsItem();
					// Every key read here is required, so one missing field in any item aborts the
					// whole page with a JSONException.
					m.id = o.getString("product_id");
					m.name = o.getString("product_name");
					m.imageUrl = o.getString("tip_image_url");
					m.campusId = o.getInt("campus_id");
					m.price = o.getDouble("price");
					m.sales = o.getInt("product_sales");
					m.rating = o.getDouble("product_evaluate");

					m.saleStatus = o.getInt("sale_status");
					m.deliveryType = o.getInt("delivery_type");

					list.add(m);
				}
			}
			merchantMap.put("list", list);
		}
		return merchantMap;
	}

	public void run() {
		try {
			Map resultMap = fetchProductList();
			if (resultMap != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultMap;
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 2;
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
