/*
 * Fetches the nickname and avatar of the chat contact whose id is in toUserIds and stores them in
 * that contact's local record. Only the first element of the JSON array is read. A reply of
 * "ERROR" or unparsable JSON leaves the record unchanged.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendInfoLoader implements Runnable {

    final PublishConditionActivity activity;

    FriendInfoLoader(PublishConditionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String[] keys = {"str_hx_id"};
        String[] values = {activity.toUserIds};
        String url = "http://campus-info.example/index.php/inform_c/getFriendNickname";
        String result = activity.userPrefs.post(keys, values, url);
        if (!"ERROR".equals(result)) {
            try {
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                String hxId = jsonObject.getString("hx_id");
                String nickname = jsonObject.getString("user_nickname");
                String avatarURL = jsonObject.getString("user_avatar");
                // The fields reuse ApplyInfo's slots: content holds the nickname, date holds the
                // avatar URL, and author holds the avatar file name.
                ApplyInfo contact = activity.msgStore.getImUser(hxId);
                contact.setContent(nickname);
                contact.setDate(avatarURL);
                // The file name is the text after the last slash, so "a/b/c.png" gives "c.png";
                // with no slash, lastIndexOf gives -1 and the whole URL is kept.
                String filename = avatarURL.substring(avatarURL
                        .lastIndexOf("/") + 1);
                contact.setAuthor(filename);
                activity.msgStore.saveImUser(contact);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
