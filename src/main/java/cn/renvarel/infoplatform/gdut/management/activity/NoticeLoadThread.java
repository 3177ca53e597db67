/*
 * Background loader for the first notice page. It requests with an empty keyword and page 0,
 * checks the reply for totalNum and pageSize, copies each listed notice into activity.noticeList
 * as a String map and signals activity.handler. 701 means notices were added, 702 means the total
 * was zero, and 999 covers a null reply, a missing field or any JSON error.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 取公告数据线程
 * 
 */
class NoticeLoadThread extends Thread {

	final NoticeManageAty activity;

	NoticeLoadThread(NoticeManageAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		HttpRequester httpRequester = new HttpRequester();
		String result = httpRequester
				.request(
						new String[] { "keyword", "pageNum" },
						new String[] { "", "0" },
						"http://backend.example/index.php/notice_c/getNoticeTitleV2");
		Log.i("mgmt", NoticeManageAty.TAG + "result--" + result);
		// 判断返回数据,总条数和分页显示条数字段不为空
		if (result == null || result.indexOf("totalNum") <= 0
				|| result.indexOf("pageSize") <= 0) {
			activity.handler.sendEmptyMessage(999);
			return;
		}
		try {
			JSONObject allJsonObject = new JSONObject(result);
			// pageSize is stored in noticeCount and totalNum in loadState, and only a loadState
			// above 0 leads to reading the list.
			activity.noticeCount = allJsonObject.getInt("pageSize");
			activity.loadState = allJsonObject.getInt("totalNum");
			// 判断总条数不为0
			if (activity.loadState > 0) {
				// 取出学校公告列表
				JSONArray jArr = allJsonObject.getJSONArray("list");
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					Map<String, String> map = new HashMap<String, String>();
					map.put("notice_id", jObj.getString("notice_id"));
					map.put("notice_title", jObj.getString("notice_title"));
					map.put("notice_url", jObj.getString("notice_url"));
					map.put("publish_time", jObj.getString("publish_time"));
					// Entries are appended, not replaced, so running this twice for the same
					// activity lists each notice twice.
					activity.noticeList.add(map);
				}
				activity.handler.sendEmptyMessage(701);
			} else {
				activity.handler.sendEmptyMessage(702);
			}

		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(999);
		}

	}
}
