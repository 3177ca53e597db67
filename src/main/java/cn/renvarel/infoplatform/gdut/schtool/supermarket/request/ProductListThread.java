/*
 * Background thread that requests one page of products for a category, campus and sort order, and
 * on the first request also the category and campus lists. The constructor turns every argument
 * into a string for the request. fetchProducts gathers the paging numbers, the optional id-to-name
 * tables and the product list into one map. run sends that map as what 1, or 2 when no map was
 * built, or 99 on JSON errors.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

public class ProductListThread extends Thread {

	Handler handler;
	Context context;
	String pageNum, categoryId, sortType, campusId, isFirst;

	public ProductListThread(Context context, Handler handler, int pageNum, int categoryId, int sortType, int campusId, boolean isFirst) {

		this.context = context;
		this.handler = handler;

		this.pageNum = pageNum + "";
		this.categoryId = categoryId + "";
		this.sortType = sortType + "";
		this.campusId = campusId + "";
		// Becomes "1" or "0"; fetchProducts compares it with "1" to decide whether the cat and
		// campus arrays are read.
		this.isFirst = (isFirst ? 1 : 0) + "";
	}

	private Map fetchProducts() throws JSONException {
		// Keys and values are paired by position, so campus_id takes campusId and cat_id takes
		// categoryId even though the constructor receives them in the other order.
		String response = new HttpRequester().post(
					new String[]{"pageNum", "campus_id", "cat_id", "sortType", "is_first"},
					new String[]{pageNum, campusId, categoryId, sortType, isFirst},
				  "http://shop-api.example/index.php/supper_c/getProductListV2");
		// A null reply gives null, and so does a reply of 25 characters or fewer, because
		// productsMap is only created for longer replies.
		if(response != null){
			Map productsMap = null;
			if(response.length() > 25){
				productsMap = new HashMap();
				JSONObject jsonObject = new JSONObject(response); 

				// total, pageSize and totalPage are required; if any is missing, a JSONException
				// fails the whole page with what 99.
				int totalNum = jsonObject.getInt("total");
				int pageSize = jsonObject.getInt("pageSize");
				int totalPage = jsonObject.getInt("totalPage");
				productsMap.put("totalNum",totalNum);
				productsMap.put("pageSize",pageSize);
				productsMap.put("totalPage",totalPage);

				SparseArray catIdNamePairs = null;
				SparseArray campusIdNamePairs = null;

				// 首次请求时额外返回分类和校区列表
				if("1".equals(isFirst)){
					JSONArray catNodes = jsonObject.getJSONArray("cat");
					JSONArray campusNodes = jsonObject.getJSONArray("campus");
					// Both tables are keyed by integer id; a repeated id keeps the last name read.
					catIdNamePairs = new SparseArray();
					campusIdNamePairs = new SparseArray();
					for(int i = 0;i < catNodes.length();i++){
						JSONObject catNode = (JSONObject)catNodes.opt(i);
						catIdNamePairs.put(catNode.getInt("cat_id"),catNode.getString("cat_name"));
					}

					for(int i = 0;i < campusNodes.length();i++){
						JSONObject campusNode = (JSONObject)campusNodes.opt(i);
						campusIdNamePairs.put(campusNode.getInt("campus_id"),campusNode.getString("campus_name"));
					}
				
					productsMap.put("cat",catIdNamePairs);
					productsMap.put("campus",campusIdNamePairs);
				}
					// The "list" key is always put, and holds null when the reply has no list, so
					// the key being present does not mean products exist.
					ArrayList products = null;
				if(jsonObject.has("list")){
					products = new ArrayList();
					JSONArray itemNodes = jsonObject.getJSONArray("list");
					for(int i = 0;i < itemNodes.length();i++){
						JSONObject itemNode = (JSONObject)itemNodes.opt(i);
						GoodsItem item = new GoodsItem();
						item.id = itemNode.getString("product_id");

						item.name = itemNode.getString("product_name");
						item.imageUrl = itemNode.getString("tip_image_url");
						item.campusId = itemNode.getInt("campus_id");
						item.price = itemNode.getDouble("price");
						item.sales = itemNode.getInt("product_sales");
						item.rating = itemNode.getDouble("product_evaluate");
						item.saleStatus = itemNode.getInt("sale_status");
						// htmlSuffix keeps the GoodsItem default when product_tips is absent;
						// every other field here is required.
						if(itemNode.has("product_tips")) item.htmlSuffix = itemNode.getString("product_tips");
						item.deliveryType = itemNode.getInt("delivery_type");

						products.add(item);
					}
				}
				productsMap.put("list",products);
			}
			
			return productsMap;
		}
		return null;
	}

	public void run() {
		try {
			
			Map newList = fetchProducts();
			if(newList != null){

				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = newList;
				handler.sendMessage(message);
			}else{
				Message message = handler.obtainMessage();
				message.what = 2;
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
