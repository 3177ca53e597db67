/*
 * Downloads the current user's friend list, keyed by EaseMob id, on a background thread and merges
 * it into the application's contact map on the UI thread. Each JSON entry becomes a ChatContact
 * and gets its index letter from HomeAty. It is saved through chatListLoader only when the map has
 * no entry for its EaseMob id, and then it replaces that map entry.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.os.AsyncTask;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListTask extends AsyncTask<Void, Void, String> {
	final HomeAty homeAty;
	FriendListTask(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	@Override
	protected String doInBackground(Void... params) {
		
		String[] paramsName = new String[]{"hx_id_owner"};
		String[] paramsValue = new String[]{
				MyApplication.getInstance().getUserInfo().getHxId()
		};
		String urlStr = "http://campus-api.example/index.php/users_c/getFriendListInfor";
		return homeAty.commonHelper.request(paramsName, paramsValue, urlStr);
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The literal reply "ERROR" and an empty reply count as no data and leave the contact map
		// untouched.
		if("ERROR".equals(result) || "".equals(result)){
			return;
		}
		
		try {
			Map<String, ChatContact> localMap = MyApplication.getInstance().getChatContacts(); 
			Map<String, ChatContact> remoteMap = new HashMap<String, ChatContact>();
			
			JSONArray array = new JSONArray(result);
			for(int i = 0; i < array.length(); i++){
				JSONObject o = array.getJSONObject(i);
				String user_no = o.getString("user_no");
				String user_nickname = o.getString("user_nickname");
				String user_avatar = o.getString("user_avatar");
				// The file name is the part after the last slash, so a URL ending in "/img/a.png"
				// gives "a.png"; with no slash, lastIndexOf gives -1, the start becomes 0 and the
				// whole string is used.
				String user_avatar_fileName = user_avatar.substring(user_avatar.lastIndexOf("/") + 1);
				String hx_id_friend = o.getString("hx_id_friend");
				String friend_nickname = o.getString("friend_nickname");
				
				ChatContact contact = new ChatContact();
				contact.setUsername(hx_id_friend);
				contact.setNick(user_nickname);
				contact.setUserNo(user_no);
				contact.setAvatarUrl(user_avatar);
				contact.setAvatarFileName(user_avatar_fileName);
				contact.setFriendNickname(friend_nickname);
				
				homeAty.updateContactLetter(contact);
				
				if(!localMap.containsKey(hx_id_friend)){
					homeAty.chatListLoader.saveContact(contact);
				}
				remoteMap.put(hx_id_friend, contact);
				// Because the copy runs inside the loop, localMap holds every contact parsed so
				// far, and a JSON error partway through leaves the earlier contacts merged.
				localMap.putAll(remoteMap);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
