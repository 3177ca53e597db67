/*
 * Background search for notice accounts by keyword for AddContactActivity. It posts the keyword
 * with activity.pageSize as the page number and turns each returned JSON object into an ApplyInfo2
 * appended to activity.notices. It then sends one message to the activity's handler: 4 when the
 * page had results, 6 when it was empty or could not be parsed.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchInformThread extends
		Thread {
	final AddContactActivity activity;
	private final String keyword;

    SearchInformThread(AddContactActivity addContactActivity, String string)
    {
        activity = addContactActivity;
        keyword = string;
    }

	public void run() {
		
		Message message = activity.handler.obtainMessage();
		String[] keyArray = new String[] { "keyword", "pageNum" };
		String[] valueArray = new String[] { keyword,
				(new StringBuilder(String.valueOf(activity.pageSize))).toString() };
		List notices = new ArrayList();
		String url = "http://api.example/index.php/inform_c/searchInformNo";
		String result = activity.dataStore.post(keyArray, valueArray, url);
		if ("ERROR".equals(result))
			message.what = 5;
		try {

			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String userNo = jsonObject.getString("user_no");
				String userNickname = jsonObject
						.getString("user_nickname");
				String hxId = jsonObject.getString("hx_id");
				String informNo = jsonObject.getString("inform_no");
				String informName = jsonObject
						.getString("inform_name");
				String informBrief = jsonObject
						.getString("inform_brief");
				String informAvatar = jsonObject
						.getString("inform_avatar");
				String addTime = jsonObject
						.getString("add_time");
				ApplyInfo2 applyInfo = new ApplyInfo2(userNo, userNickname,
						hxId, informNo, informName, informBrief, informAvatar, addTime);
				notices.add(applyInfo);
			}

			// startIndex is set to the size of this page alone, not the running total. For
			// example, a page of 10 rows gives 10 even if notices already held 20.
			activity.startIndex = notices.size();
			if (activity.startIndex > 0) {
				Iterator iterator = notices.iterator();
				do {
					if (!iterator.hasNext())
						break;
					ApplyInfo2 notice = (ApplyInfo2) iterator.next();
					activity.notices.add(notice);
				} while (true);
				// The page counter advances only after a non-empty page, so an empty or failed
				// search asks for the same page next time.
				activity.pageSize = activity.pageSize + 1;
				message.what = 4;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (notices.size() == 0)
			message.what = 6;
		activity.handler.sendMessage(message);
	}
}
