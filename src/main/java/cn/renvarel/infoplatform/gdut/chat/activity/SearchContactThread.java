/*
 * Background thread that posts a keyword search to the server and parses the returned JSON array
 * of users. It appends the users to the activity's list and reports the outcome through the
 * activity's handler. A successful page increments pageSize, which is sent as the pageNum
 * parameter of the next search.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.chat.model.ContactItem;

/**
 * 按关键字搜索用户，服务端进行分页
 */
class SearchContactThread extends Thread {
	private final String keyword;
	final AddContactActivity activity;

	SearchContactThread(AddContactActivity addContactActivity, String keyword) {
		activity = addContactActivity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		// The what codes sent are 1 when users were added, 2 when the server returned ERROR, and 3
		// when no user was parsed. Code 3 is assigned last, so it overrides the other two.
		Message msg = activity.handler.obtainMessage();
		String[] paramKeys = { "keyword", "pageNum" };
		String[] paramValues = { keyword, activity.pageSize + "" };
		List<ContactItem> users = new ArrayList<ContactItem>();

		String result = activity.dataStore.post(paramKeys, paramValues,
				"http://server.example/index.php/inform_c/searchFriend");

		if ("ERROR".equals(result)) {
			msg.what = 2;
		}

		try {
			JSONArray arr = new JSONArray(result);

			// A missing field throws JSONException, which leaves activity.users unchanged for this
			// page.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);

				String userNo = obj.getString("user_no");
				String nickName = obj.getString("user_nickname");
				String hxId = obj.getString("hx_id");
				String academy = obj.getString("academy");
				String genderStr = obj.getString("gender");
				String signature = obj.getString("signature");
				String avatarUrl = obj.getString("user_avatar");

				users.add(new ContactItem(userNo, hxId, nickName, academy,
						genderStr, signature, avatarUrl));
			}

			// startIndex becomes this page's result count, so 10 users gives 10; it is set even
			// when the count is 0.
			activity.startIndex = users.size();
			if (activity.startIndex > 0) {
				for (ContactItem item : users) {
					activity.users.add(item);
				}
				activity.pageSize++;

				msg.what = 1;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (users.size() == 0) {
			msg.what = 3;
		}

		activity.handler.sendMessage(msg);
	}
}
