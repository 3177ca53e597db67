/*
 * Chat-login callback that LoginTask passes to the chat SDK after the app server accepts the user.
 * On success it can cache the avatar and save the user info when auto-login is set. It then
 * fetches the friend list and turns each entry into a ChatContact with a sort letter, adds four
 * fixed menu entries, and publishes the map to the application and to ContactDao. It shares
 * LoginTask's contacts map, handler and app. It reports the outcome through the handler: 999 on
 * chat-login error, 101 after success, even if the friend list failed.
 */
package cn.renvarel.infoplatform.gdut.management.login;

import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.common.dialog.FileDownloader;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback
  implements EMCallBack
{
  /**
   * Requester reused from LoginTask for the friend-list request.
   */
  private final HttpRequester requester;
  private final UserInfo userInfo;

  LoginCallback(LoginTask loginTask, UserInfo userInfo, HttpRequester requester)
  {
    this.loginTask = loginTask;
    this.userInfo = userInfo;
    this.requester = requester;
  }

  /**
   * Any chat-login error sends the same message, 999, and ignores the code and error text.
   */
  public void onError(int code, String error)
  {
    this.loginTask.handler.sendEmptyMessage(999);
  }

  public void onProgress(int progress, String status)
  {
  }

  public void onSuccess()
  {
    if (this.loginTask.autoLogin) {
      UserInfoStore store = new UserInfoStore(this.loginTask.app);
      // The avatar is downloaded only when no local path is recorded yet and the avatar value has
      // a '/' after its first character.
      if ((this.userInfo.getLocalAvatarPath().equals("")) && (this.userInfo.getAvatar().indexOf("/") > 0)) {
        File dir = new File(CampusConstants.IMAGE_CACHE_DIR);
        if (!dir.exists()) {
          dir.mkdirs();
        }
        File file = new File(dir + this.userInfo.getAvatar().substring(this.userInfo.getAvatar().lastIndexOf("/"), this.userInfo.getAvatar().length()));
        if (!file.exists()) {
          new FileDownloader().download(this.userInfo.getAvatar(), file);
        }
        // The local path is recorded even if the file already existed, so later logins skip this
        // block.
        userInfo.setLocalAvatarPath(file.toString());
      }
      store.saveUserInfo(this.userInfo);
    }
    try
    {
      String[] cKeys = { "hx_id_owner" };
      // Reads the user info that LoginTask set on the application before it started the chat
      // login.
      String[] cValues = { MyApplication.getInstance().getUserInfo().getHxId() };

      String result = this.requester.post(cKeys, cValues, 
              "http://app-server.example/index.php/users_c/getFriendListInfor");

      // A reply of "ERROR" or an empty reply skips the friend parsing, but the fixed entries below
      // are still added.
      if (!"ERROR".equals(result) && !"".equals(result))
      {
        try {
          JSONArray array = new JSONArray(result);
          for (int i = 0; i < array.length(); i++) {
            JSONObject assistance = array.getJSONObject(i);

            String userNo = assistance.getString("user_no");
            String nickname = assistance.getString("user_nickname");
            String avatarUrl = assistance.getString("user_avatar");
            // Unlike the cached own avatar, this file name leaves out the '/'. For example,
            // "…/img/b.jpg" gives "b.jpg".
            String avatarFileName = avatarUrl.substring(avatarUrl.lastIndexOf("/") + 1);
            String friendId = assistance.getString("hx_id_friend");
            String friendNickName = assistance.getString("friend_nickname");

            ChatContact contact = new ChatContact();
            contact.setUsername(friendId);
            contact.setNick(nickname);
            contact.setUserNo(userNo);
            contact.setAvatarUrl(avatarUrl);
            contact.setAvatarFileName(avatarFileName);
            contact.setFriendNickname(friendNickName);

            this.loginTask.assignSortLetter(contact);

            // Entries are keyed by friend id, so a repeated id keeps only the last entry.
            this.loginTask.contacts.put(friendId, contact);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      // These four fixed entries sit in the same map as real friends and are keyed by their
      // reserved usernames. Each has an empty sort letter, so assignSortLetter is not run on them.
      ChatContact contact = new ChatContact();
      contact.setUsername("item_apply_verification");
      contact.setNick("验证列表");
      contact.setSortLetter("");
      contact.setAvatarUrl("");
      contact.setAvatarFileName("");
      contact.setUserNo("");
      contact.setFriendNickname("");
      this.loginTask.contacts.put("item_apply_verification", contact);

      ChatContact contact2 = new ChatContact();
      contact2.setUsername("item_attention");
      contact2.setNick("关注列表");
      contact2.setSortLetter("");
      contact2.setAvatarUrl("");
      contact2.setAvatarFileName("");
      contact2.setUserNo("");
      contact2.setFriendNickname("");
      this.loginTask.contacts.put("item_attention", contact2);

      ChatContact contact3 = new ChatContact();
      contact3.setUsername("item_add_notification");
      contact3.setNick("通知管理");
      contact3.setSortLetter("");
      contact3.setAvatarUrl("");
      contact3.setAvatarFileName("");
      contact3.setUserNo("");
      contact3.setFriendNickname("");
      this.loginTask.contacts.put("item_add_notification", contact3);

      ChatContact contact4 = new ChatContact();
      contact4.setUsername("item_notifications");
      contact4.setNick("收听通知");
      contact4.setSortLetter("");
      contact4.setAvatarUrl("");
      contact4.setAvatarFileName("");
      contact4.setUserNo("");
      contact4.setFriendNickname("");
      this.loginTask.contacts.put("item_notifications", contact4);

      MyApplication.getInstance().setChatContacts(this.loginTask.contacts);
      // The list follows the HashMap's iteration order, and replaceAll saves it in place of the
      // stored contacts.
      ArrayList sortedContact = new ArrayList(this.loginTask.contacts.values());
      new ContactDao(this.loginTask.app).replaceAll(sortedContact);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    this.loginTask.handler.sendEmptyMessage(101);
  }

  final LoginTask loginTask;
}
