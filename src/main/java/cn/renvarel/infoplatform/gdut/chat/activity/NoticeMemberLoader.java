/*
 * Background thread that downloads the followers of the activity's notice id and reports back
 * through activity.handler. It posts the user and notice numbers and turns each JSON entry into a
 * ContactInfo. For each entry it also updates the cached ApplyInfo for that chat id in
 * dataManager. The message code is 1 for a non-empty list, 2 for EMPTY or nothing parsed, and 3
 * for ERROR or a parse failure after some entries.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NoticeMemberLoader extends Thread {

	final MyNoticeIdMumberActivity activity;
	
	NoticeMemberLoader(MyNoticeIdMumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		List<ContactInfo> members = new ArrayList<ContactInfo>();
		// obtainMessage starts with what 0, and the final check turns that into 2 when nothing was
		// parsed.
		Message msg = activity.handler.obtainMessage();
		String[] attributeName;
		String[] attributeValue;
		String url;
		attributeName = new String[] { "user_no", "inform_no" };
		attributeValue = new String[] { MyApplication.getInstance().getUserInfo().getUserNo(), activity.noticeId };
		url = "http://chat-backend.example/index.php/inform_c/getInformNoAcceptList";
		String string = activity.util.postForm(attributeName, attributeValue, url);
		if ("ERROR".equals(string))
			msg.what = 3;
		else if ("EMPTY".equals(string))
			msg.what = 2;
		else {
			try {
				JSONArray array = new JSONArray(string);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					String userNo = obj.getString("from_user_no");
					String userNickname = obj
							.getString("from_user_nickname");
					String userHXId = obj.getString("from_hx_id");
					String userAvatarUrl = obj.getString("user_avatar");
					// The add_time value is passed as the fifth ContactInfo argument.
					String userAuth = obj.getString("add_time");
					ContactInfo m = new ContactInfo(userNo, userNickname, userHXId, userAvatarUrl, userAuth);
					ApplyInfo applyInfo = activity.dataManager.getImUser(userHXId);
					// The ApplyInfo fields are reused: content takes the nickname, date the avatar
					// URL and author the avatar file name.
					applyInfo.setContent(userNickname);
					applyInfo.setDate(userAvatarUrl);
					String userAvatarFileName = userAvatarUrl.substring(userAvatarUrl.lastIndexOf("/") + 1);
					applyInfo.setAuthor(userAvatarFileName);
					activity.dataManager.saveImUser(applyInfo);
					members.add(m);
				}
				if (members.size() > 0) {
					// activity.members is replaced only on success; for other codes MemberHandler
					// resets it to an empty list.
					activity.members = members;
					msg.what = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Trace: a bad first entry leaves members empty, so the final check sends 2; a bad
				// third entry sends 3, and the two members already parsed are not handed to the
				// activity.
				if (members.size() > 0)
					msg.what = 3;
			}
		} 
		// Whenever no member was parsed the code sent is 2, unless an error (3) was set above.
		if (members.size() == 0 && msg.what != 3) {
			msg.what = 2;
		}
		// Exactly one message is sent per run, whatever the outcome.
		activity.handler.sendMessage(msg);
	}
}
