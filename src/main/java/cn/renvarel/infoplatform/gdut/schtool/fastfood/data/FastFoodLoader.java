/*
 * Fetches fast-food data from a server and turns the JSON replies into ProductInfo or OrderItem
 * lists. Each constructor fills only the fields one query needs, and the caller then invokes the
 * matching load method. These fields are sent to the url through HttpRequester as parallel
 * name/value arrays. Each method reads the top-level "list" array and copies selected fields of
 * every row onto a new data object. load() dispatches on mode to the promotion or product query.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.data;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastFoodLoader {
	private String url;
	private String pageNum;
	private String userNo;
	private String keyword;

	/**
	 * Fields a constructor does not set stay 0, and the String fields stay null, so the chosen
	 * constructor must match the load method called. For example, the (url, productId) constructor
	 * leaves pageNum null for loadEvaluations.
	 */
	private int sortType;
	private int campusId;
	private int productId;
	/**
	 * Only 0 (promotions) and 1 (products) are recognised by load(); any other value makes it
	 * return null.
	 */
	private int mode;

	/**
	 * Taken at construction; only loadPromotions reads it, to send the current user's number.
	 */
	private MyApplication app = MyApplication.getInstance();

	public FastFoodLoader(final String url, final int productId) {
		this.url = url;
		this.productId = productId;
	}

	public FastFoodLoader(final String url, final String pageNum,
			final int productId) {
		this.url = url;
		this.pageNum = pageNum;
		this.productId = productId;
	}

	public FastFoodLoader(final String url, final String pageNum,
			final int campusId, final int mode) {
		this.url = url;
		this.pageNum = pageNum;
		this.mode = mode;
		this.campusId = campusId;
	}

	public FastFoodLoader(final String url, final String pageNum,
			final String userNo) {
		this.url = url;
		this.pageNum = pageNum;
		this.userNo = userNo;
	}

	public FastFoodLoader(final String url, final String pageNum,
			final String keyword, final int sortType, final int campusId,
			final int mode) {
		this.url = url;
		this.pageNum = pageNum;
		this.sortType = sortType;
		this.keyword = keyword;
		this.campusId = campusId;
		this.mode = mode;
	}

	/**
	 * 加载活动数据
	 */
	private List loadPromotions() {
		final List list = new ArrayList();
		String str_info = null;
		try {
			// Names and values are matched by index, so both arrays must stay the same length and
			// order.
			str_info = new HttpRequester().request(new String[] { "pageNum", "campus_id", "user_no" }, new String[] { pageNum , campusId+"" , app.getUserInfo().getUserNo()}, url);
			if (null != str_info) {
				final JSONObject jsonobjster = new JSONObject(str_info);
				final JSONArray rows = jsonobjster.getJSONArray("list");
				for (int i = 0; i < rows.length(); ++i) {
					final ProductInfo item = new ProductInfo();
					// total and pageSize come from the reply's top level and are copied onto every
					// row, so callers can read paging data from any item.
					item.setTotal(jsonobjster.getInt("total"));
					item.setPageSize(jsonobjster.getInt("pageSize"));

					final JSONObject temp_info = rows.getJSONObject(i);
					item.setProductId(temp_info.getInt("product_id"));
					item.setStatus(temp_info.getInt("status"));
					item.setPromoImage(temp_info.getString("promo_img"));
					item.setProductName(temp_info.getString("product_name"));
					item.setEvaluate((float) temp_info
							.getDouble("product_evaluate"));
					// The price text is built from a Java double, so 12.5 becomes "活动价: ￥12.5" and
					// a whole 12 becomes "活动价: ￥12.0".
					item.setPriceText("活动价: ￥"
							+ temp_info.getDouble("promo_price"));
					item.setPromoPrice((float) temp_info
							.getDouble("promo_price"));
					item.setPromoType(temp_info.getInt("promo_type"));
					item.setPromoId(temp_info.getInt("promo_id"));
					item.setPromoAllow(temp_info.getInt("promo_allow"));
					item.setCampusId(temp_info.getString("campus_id"));
					item.setPromoNum(temp_info.getString("promo_num"));
					item.setPromoContent(temp_info.getString("promo_content"));
					item.setMerchantName(temp_info.getString("merchant_name"));
					item.setMerchantAddress(temp_info
							.getString("merchant_addr"));

					final String priceStartText = temp_info
							.getString("stage_price_start_at");
					final String priceEndText = temp_info
							.getString("stage_price_end_at");
					item.setStagePriceStart(priceStartText);
					item.setStagePriceEnd(priceEndText);

					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
		}
		// Reached when the reply is null, or after any exception, which is swallowed without
		// logging. The list then holds only the rows parsed before the failure, so this method
		// never returns null.
		return list;
	}

	/**
	 * 加载商品数据
	 */
	public List loadProducts() {
		final List list = new ArrayList();
		String str_info = null;
		try {
			// keyword is sent as given; only the six-argument constructor sets it.
			str_info = new HttpRequester().request(new String[] { "pageNum", "campus_id", "keyWord", "sortType" }, new String[] { pageNum , campusId+"" , keyword , sortType+""}, url);
			if (null != str_info) {
				final JSONObject jsonobjster = new JSONObject(str_info);
				final JSONArray rows = jsonobjster.getJSONArray("list");
				for (int i = 0; i < rows.length(); ++i) {
					final ProductInfo item = new ProductInfo();
					item.setTotal(jsonobjster.getInt("total"));
					item.setPageSize(jsonobjster.getInt("pageSize"));

					final JSONObject temp_info = rows.getJSONObject(i);
					item.setProductId(temp_info.getInt("product_id"));
					item.setStatus(temp_info.getInt("status"));
					item.setProductName(temp_info.getString("product_name"));
					item.setEvaluate((float) temp_info
							.getDouble("product_evaluate"));
					item.setProductSales(temp_info.getInt("product_sales"));
					item.setPriceText("￥" + temp_info.getDouble("price"));
					item.setPromoPrice((float) temp_info.getDouble("price"));
					// Product rows always get promo type 0, while promotion rows take promo_type
					// from the server, so both kinds can share ProductInfo.
					item.setPromoType(0);
					item.setCampusId(temp_info.getString("campus_id"));

					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike loadPromotions, a failure here returns null. An empty list instead means a
			// null reply or an empty "list" array.
			return null;
		}
		return list;
	}

	// mode 0 加载活动数据，mode 1 加载商品数据
	public List load() {
		List list = null;
		// Either branch can still yield null: loadProducts returns null on any parse or request
		// failure.
		switch (this.mode) {
		case 0:
			list = this.loadPromotions();
			break;
		case 1:
			list = this.loadProducts();
			break;
		}
		return list;
	}

	public List loadOrders() {
		final List list = new ArrayList();
		String str_info = null;
		try {
			// Order queries send only page and user number; the (url, pageNum, userNo) constructor
			// sets both.
			final String[] titlePairs = { "pageNum", "user_no" };
			final String[] pair = { pageNum, userNo };
			str_info = new HttpRequester().request(titlePairs, pair, url);
			if (null != str_info) {
				final JSONObject jsonobjster = new JSONObject(str_info);
				final JSONArray rows = jsonobjster.getJSONArray("list");
				for (int i = 0; i < rows.length(); ++i) {
					// setStatus parses order_status as an int; a non-numeric code throws here and
					// makes the method return null.
					final OrderItem item = new OrderItem();
					item.setTotal(jsonobjster.getInt("total"));
					item.setPageSize(jsonobjster.getInt("pageSize"));

					final JSONObject temp_info = rows.getJSONObject(i);
					item.setProductId(temp_info.getInt("product_id"));
					item.setOrderId(temp_info.getString("order_id"));
					item.setProductName(temp_info.getString("product_name"));
					item.setEvaluate((float) temp_info
							.getDouble("product_evaluate"));
					item.setUnitPrice(temp_info.getString("order_unitprice"));
					item.setQuantity(temp_info.getString("order_quantity"));
					item.setStatus(temp_info.getString("order_status"));
					item.setAddTime(temp_info.getString("add_time"));
					item.setEvaluated(temp_info.getString("isevaluate"));
					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	// 服务器返回 EMPTY 或 ERROR 时返回 null
	public List loadProductDetails() {
		final List list = new ArrayList();
		String str_info = null;
		try {
			final String[] titlePairs = { "product_id" };
			// productId is an int, so the (url, productId) constructor alone is enough for this
			// query.
			final String[] pair = { String.valueOf(productId) };
			str_info = new HttpRequester().request(titlePairs, pair, url);
			if (null != str_info) {
				// Checked before JSON parsing, so these plain strings return null without
				// reaching the JSON parser.
				if (str_info.equals("EMPTY") || str_info.equals("ERROR")) {
					return null;
				}
				final JSONObject jsonobjster = new JSONObject(str_info);
				final JSONArray rows = jsonobjster.getJSONArray("list");
				for (int i = 0; i < rows.length(); ++i) {
					final ProductInfo item = new ProductInfo();
					final JSONObject temp_info = rows.getJSONObject(i);
					// The detail image URL is stored in the promoImage field; only image, merchant
					// name and address are filled on these items.
					item.setPromoImage(temp_info.getString("img_url"));
					item.setMerchantName(temp_info.getString("merchant_name"));
					item.setMerchantAddress(temp_info
							.getString("merchant_addr"));

					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;

	}

	public List loadEvaluations() {
		final List list = new ArrayList();
		String str_info = null;
		try {
			final String[] titlePairs = { "pageNum", "product_id" };
			final String[] pair = { pageNum, String.valueOf(productId) };
			str_info = new HttpRequester().request(titlePairs, pair, url);
			if (null != str_info) {
				final JSONObject jsonobjster = new JSONObject(str_info);
				final JSONArray rows = jsonobjster.getJSONArray("list");
				for (int i = 0; i < rows.length(); ++i) {
					// Evaluation rows reuse ProductInfo and carry only the score, user number,
					// time and remark plus paging data; other fields keep their defaults.
					final ProductInfo item = new ProductInfo();
					item.setTotal(jsonobjster.getInt("total"));
					item.setPageSize(jsonobjster.getInt("pageSize"));

					final JSONObject temp_info = rows.getJSONObject(i);
					item.setEvaluate((float) temp_info.getDouble("evaluate"));
					item.setUserNo(temp_info.getString("user_no"));
					item.setAddTime(temp_info.getString("addtime"));
					item.setRemark(temp_info.getString("remark"));

					list.add(item);
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

}
