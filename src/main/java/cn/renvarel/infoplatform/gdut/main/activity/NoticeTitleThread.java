/*
 * Requests the first page of notice titles with an empty keyword. It stores the trimmed
 * publish_time of the first listed notice in welcomeAty.dateNow and sends 701 to the welcome
 * handler. A reply without totalNum or pageSize, an empty list or bad JSON ends the thread without
 * sending a message.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

class NoticeTitleThread extends Thread {

	final WelcomeAty welcomeAty;
	NoticeTitleThread(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}

	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();

		String[] paramsName = new String[]{"keyword", "pageNum"};
		String[] paramsValue = new String[]{"","0"};
		String urlStr = "http://campus-api.example/index.php/notice_c/getNoticeTitleV2";
		String result = requester.request(paramsName, paramsValue, urlStr);

		if ( result == null || result.indexOf("totalNum") <= 0 || result.indexOf("pageSize") <= 0 )
			return;
		JSONObject object;
		try {
			object = new JSONObject(result);
			JSONArray arr = object.getJSONArray("list");
			// dateNow is assigned before 701 is posted; an empty list throws here and is caught
			// below.
			welcomeAty.dateNow = arr.getJSONObject(0).getString("publish_time").trim();
			welcomeAty.handler.sendEmptyMessage(701);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
