/*
 * Fetches newspaper data from the campus server by HTTP POST and parses the JSON replies.
 * getNewsContent returns one article's body and image URL in a map. getNewsTitles returns a page
 * of NewsSummary items for a news type, and through saveTypeCounts it also records that type's
 * page size and total count in the "news_paper" preferences. NewsListFragment reads the same
 * "<type>_totalNum" key to decide whether more pages exist. A reply of 25 characters or fewer
 * makes either fetch return null instead of a map or list.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.NewsSummary;

/**
 * 数据读取器
 */
public class NewsLoader {
	private SharedPreferences prefs;
	private final static String CONTENT = "content";
	private final static String IMAGE_URL = "imageUrl";

	public NewsLoader(Context context) {
		this.prefs = context.getSharedPreferences("news_paper",
				Context.MODE_PRIVATE);
	}

	/**
	 * Returns a map whose CONTENT and IMAGE_URL keys hold the reply's np_content and image1_url
	 * fields; if either field is missing, getString throws JSONException.
	 */
	public static HashMap getNewsContent(String newsId) throws JSONException {
		String[] name = { "np_id" };
		String[] value = { newsId };
		String response = new HttpRequester().post(name, value,
				"http://campus-server.example/index.php/newspaper_c/getNewspaperContent");
		HashMap rData = new HashMap();
		// 长度不超过25的响应视为无效
		if (response.length() > 25) {
			JSONObject data = new JSONObject(response);
			if (data != null) {
				rData.put(CONTENT, data.getString("np_content"));
				rData.put(IMAGE_URL, data.getString("image1_url"));
			}
		} else {
			rData = null;
		}
		return rData;
	}

	/**
	 * Keys carry the type as a prefix, so type "2" with pageSize "20" and totalNum "57" is stored
	 * as "2_pageSize" and "2_totalNum"; both keys are rewritten when either value differs from
	 * what is stored.
	 */
	private void saveTypeCounts(String type, String pageSize, String totalNum) {
		String pSize = this.prefs.getString(type + "_pageSize", "");
		String tNum = this.prefs.getString(type + "_totalNum", "");
		if (!pSize.equals(pageSize) || !tNum.equals(totalNum)) {
			this.prefs.edit().putString(type + "_pageSize", pageSize).commit();
			this.prefs.edit().putString(type + "_totalNum", totalNum).commit();
		}
	}

	public ArrayList getNewsTitles(String pageIndex, String type) throws JSONException {
		// 读取数据包并解析数据
		String[] name = { "pageNum", "newspaperType" };
		String[] value = { pageIndex, type };
		String response = new HttpRequester().post(name, value,
				"http://campus-server.example/index.php/newspaper_c/getNewspaperTitle");

		ArrayList rData = new ArrayList();
		if (response.length() > 25) {
			JSONObject data = new JSONObject(response);
			if (data != null) {
				saveTypeCounts(type,data.getString("pageSize"),data.getString("totalNum"));
				if (data.has("list")) {
					JSONArray jArray = data.getJSONArray("list");
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = (JSONObject) jArray.opt(i);
							NewsSummary news = new NewsSummary();
							boolean hasImage = false;
							news.setId(jObject.getString("np_id"));
							// Only the string "1" counts as having an image; any other value sets
							// the URL to "", so the summary never holds null there.
							if (jObject.get("is_exist_image").equals("1")) {
								hasImage = true;
								news.setImageUrl(jObject
										.getString("tip_image1_url"));
							} else {
								news.setImageUrl("");
							}
							news.setHasImage(hasImage);
							news.setTitle(jObject.getString("np_title"));
							news.setAbstract(jObject.getString("np_abstract"));
							news.setPublisher(jObject.getString("np_publisher"));
							news.setAddTime(jObject.getString("np_addtime"));
							// Counts are stored as display text: browse_count "15" becomes "阅读 15"
							// and comment_count "3" becomes "3评论".
							news.setBrowseCount("阅读 "
									+ jObject.getString("browse_count"));
							news.setCommentCount(jObject
									.getString("comment_count") + "评论");
							rData.add(news);
						}
					}
				}
			}
		} else {
			rData = null;
		}
		return rData;
	}
}
