/*
 * Fetches the current user's friend list from the chat backend and merges it into the app-wide
 * contact map. The POST runs on the AsyncTask worker thread in doInBackground, and parsing runs in
 * onPostExecute on the UI thread. There each entry becomes a ChatContact and is passed to
 * activity.sortContact. It is persisted through messageManager only if the shared map lacks it,
 * and is then added to that map.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListLoader extends AsyncTask<Void, Void, String> {
	
	final IMHomeActivity activity;
	
	FriendListLoader(IMHomeActivity activity) {
		this.activity = activity;
	}
	
	protected String loadFriendList(Void... arg0) {
		String attributeName[] = { "hx_id_owner" };
		// The owner's chat id comes from the logged-in user held by MyApplication.
		String attributeValue[] = { MyApplication.getInstance().getUserInfo().getHxId() };
		String url = "http://chat-backend.example/index.php/users_c/getFriendListInfor";
		return activity.util.postForm(attributeName, attributeValue, url);
	}
	
	protected void handleFriendList(String string) {
		// The literal reply ERROR or an empty reply means no usable data, so the shared map is
		// left untouched.
		if ("ERROR".equals(string) || "".equals(string)) {
			return;
		}
		
		try {
			Map<String, ChatContact> concurrentHashMap = MyApplication.getInstance().getChatContacts();
			Map<String, ChatContact> map = new HashMap<String, ChatContact>();
			JSONArray arr = new JSONArray(string);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String userNo = obj.getString("user_no");
				String userNickname = obj.getString("user_nickname");
				String userAvatarUrl = obj.getString("user_avatar");
				// Keeps the text after the last slash, e.g. a/b/c.png gives c.png; with no slash,
				// lastIndexOf returns -1 and the whole URL is kept.
				String userAvatarFileName = userAvatarUrl.substring(userAvatarUrl.lastIndexOf("/") + 1);
				String userHXId = obj.getString("hx_id_friend");
				String userFriendNickName = obj.getString("friend_nickname");
				ChatContact contact = new ChatContact();
				contact.setUsername(userHXId);
				contact.setNick(userNickname);
				contact.setUserNo(userNo);
				contact.setAvatarUrl(userAvatarUrl);
				contact.setAvatarFileName(userAvatarFileName);
				contact.setFriendNickname(userFriendNickName);
				activity.sortContact(contact);
				// Only contacts not yet in the shared map are saved, so a known friend is not
				// written again; this loader never removes entries.
				if (!concurrentHashMap.containsKey(userHXId))
					activity.messageManager.saveContact(contact);
				map.put(userHXId, contact);
				concurrentHashMap.putAll(map);
			}
			// The address list is redrawn only when it is the current tab.
			if (activity.currentTab == 2)
				activity.addressFragment.refreshOnUiThread();
		} catch (JSONException e) {
			// A malformed entry stops the loop, but contacts from earlier entries stay merged.
			e.printStackTrace();
		}
	}
	
	@Override
	protected String doInBackground(Void... params) {
		return this.loadFriendList(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		this.handleFriendList(result);
	}
}
