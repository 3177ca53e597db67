/*
 * Loads one page of comments for a news item from the campus server and turns each element of the
 * reply's "list" array into a Remark. Before it parses the list, it stores the reply's pageSize
 * and totalNum in the shared "news_paper" preferences. A reply of 25 characters or fewer yields
 * null rather than an empty list.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.Remark;

/**
 * 评论读取器
 */
public class RemarkLoader {
	private SharedPreferences prefs;

	public RemarkLoader(Context context) {
		this.prefs = context.getSharedPreferences("news_paper",
				Context.MODE_PRIVATE);
	}

	/**
	 * Uses the unprefixed keys "pageSize" and "totalNum", unlike NewsLoader's per-type keys, so
	 * the last comment page fetched overwrites them whichever news item it belongs to.
	 */
	private void saveCounts(String pageSize, String totalNum) {
		String pSize = this.prefs.getString("pageSize", "");
		String tNum = this.prefs.getString("totalNum", "");
		if (!pSize.equals(pageSize) || !tNum.equals(totalNum)) {
			this.prefs.edit().putString("pageSize", pageSize).commit();
			this.prefs.edit().putString("totalNum", totalNum).commit();
		}
	}

	public ArrayList getRemarks(String newsId, String pageIndex)
			throws JSONException {
		String[] name = { "np_id", "pageNum" };
		String[] value = { newsId, pageIndex };
		String response = new HttpRequester().post(name, value,
				"http://campus-server.example/index.php/newspaper_c/getNewspaper_remark");

		ArrayList rData = new ArrayList();
		// 长度不超过25的响应视为无效
		if (response.length() > 25) {
			JSONObject data = new JSONObject(response);
			if (data != null) {
				saveCounts(data.getString("pageSize"),
						data.getString("totalNum"));
				if (data.has("list")) {
					JSONArray jArray = data.getJSONArray("list");
					if (jArray != null) {
						// Each element must be a JSON object that has all eight fields read below;
						// if one is missing, getString throws JSONException and the whole page is
						// discarded.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jObject = (JSONObject) jArray.opt(i);
							Remark news = new Remark();
							news.setId(jObject.getString("rm_id"));
							news.setUserPhotos(jObject
									.getString("user_photos"));
							news.setUserNo(jObject.getString("user_no"));
							news.setUserName(jObject.getString("user_name"));
							news.setContent(jObject.getString("rm_content"));
							news.setAddTime(jObject.getString("rm_addtime"));
							news.setUp(jObject.getString("rm_up"));
							news.setDown(jObject.getString("rm_down"));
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
