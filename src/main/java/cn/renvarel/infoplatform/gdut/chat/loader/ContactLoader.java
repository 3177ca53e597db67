/*
 * Fetches the current user's friend list from the server on a background thread and turns it into
 * ChatContact entries keyed by friend id. Each JSON entry becomes one contact with a sort letter
 * from ContactHelper, and four fixed menu entries are added after them. On success
 * ContactLoadCallback is posted to the main looper, and it clears ContactHelper.updating. On an
 * "ERROR" or empty reply, or a JSONException, this class clears the flag itself.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import android.os.Handler;
import android.os.Looper;
import android.content.Context;
import android.util.Log;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactLoader implements Runnable {
	private final Context context;
	HttpRequester client;
	/**
	 * Maps friend id to ChatContact; ContactLoadCallback reads its values on the main thread after
	 * run fills it.
	 */
	Map contacts;
	ContactLoader(Context context) {
		this.context = context;
		client = new HttpRequester();
		contacts = new HashMap();
	}
	
	
	@Override
	public void run() {
		// The logged-in user's hx id, sent under the key hx_id_owner, tells the server whose
		// friends to return.
		String[] keys={"hx_id_owner"};
		String[] values={MyApplication.getInstance().getUserInfo().getHxId()};
		String json=client.request(keys, values, "http://api.example/index.php/users_c/getFriendListInfor");
		if(!"ERROR".equals(json) && !"".equals(json)){
			try {
				JSONArray jsonArray=new JSONArray(json);
				for(int i=0;i<jsonArray.length();i++){
					JSONObject object=jsonArray.getJSONObject(i);
					String userNo=object.getString("user_no");
					String nickName=object.getString("user_nickname");
					String avatarUrl=object.getString("user_avatar");
					// Keeps the part after the last slash, so "img/a1.jpg" gives "a1.jpg". With no
					// slash, lastIndexOf is -1 and the whole string is kept.
					String avatarFileName=avatarUrl.substring(avatarUrl.lastIndexOf("/")+1);
					String hxIdFriend=object.getString("hx_id_friend");
					String friendNickname=object.getString("friend_nickname");
					
					ChatContact chatContact=new ChatContact();
					chatContact.setUsername(hxIdFriend);
					chatContact.setNick(nickName);
					chatContact.setUserNo(userNo);
					chatContact.setAvatarUrl(avatarUrl);
					chatContact.setAvatarFileName(avatarFileName);
					chatContact.setFriendNickname(friendNickname);
					ContactHelper.assignSortLetter(chatContact);
					// A repeated hx_id_friend overwrites the earlier entry, leaving one contact
					// per friend id.
					contacts.put(hxIdFriend, chatContact);
				}
				
				// Fixed entries use reserved keys and an empty sort letter. Because they are put
				// after the friends, they replace any friend whose id equals one of those keys.
				ChatContact chatContact=new ChatContact();
				chatContact.setUsername("item_apply_verification");
				chatContact.setNick("验证列表");
				chatContact.setSortLetter("");
				chatContact.setAvatarUrl("");
				chatContact.setAvatarFileName("");
				chatContact.setUserNo("");
				chatContact.setFriendNickname("");
				contacts.put("item_apply_verification", chatContact);
				
				chatContact=new ChatContact();
				chatContact.setUsername("item_attention");
				chatContact.setNick("关注列表");
				chatContact.setSortLetter("");
				chatContact.setAvatarUrl("");
				chatContact.setAvatarFileName("");
				chatContact.setUserNo("");
				chatContact.setFriendNickname("");
				contacts.put("item_attention", chatContact);
				
				chatContact=new ChatContact();
				chatContact.setUsername("item_add_notification");
				chatContact.setNick("通知管理");
				chatContact.setSortLetter("");
				chatContact.setAvatarUrl("");
				chatContact.setAvatarFileName("");
				chatContact.setUserNo("");
				chatContact.setFriendNickname("");
				contacts.put("item_add_notification", chatContact);
				
				chatContact=new ChatContact();
				chatContact.setUsername("item_notifications");
				chatContact.setNick("收听通知");
				chatContact.setSortLetter("");
				chatContact.setAvatarUrl("");
				chatContact.setAvatarFileName("");
				chatContact.setUserNo("");
				chatContact.setFriendNickname("");
				contacts.put("item_notifications", chatContact);
				
				Log.i("update", "update :"+contacts.size());
				// The map goes to the application first, and then the UI callback, posted to the
				// main thread, stores it through ContactDao.
				MyApplication.getInstance().setChatContacts(contacts);
				new Handler(Looper.getMainLooper()).post(new ContactLoadCallback(this, context));
			} catch (JSONException e) {
				e.printStackTrace();
				ContactHelper.updating = false;
			}
		}else{
			ContactHelper.updating = false;
		}
	}
	
	
}
