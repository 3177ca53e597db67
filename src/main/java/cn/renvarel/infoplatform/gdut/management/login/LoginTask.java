/*
 * Login thread that first makes sure the application holds a key of length 34, fetching one if
 * needed, and then logs in to the app server. After the server says "SUCCESS", it fetches the
 * profile, builds a UserInfo from both replies, marks the application as logged in, and starts the
 * chat-SDK login. That login goes on in LoginCallback, which reads this task's handler, app,
 * autoLogin and contacts fields. Every result reaches the caller as an empty message on the
 * handler: 104, 105 or 999 here, and 101 or 999 from the callback.
 */
package cn.renvarel.infoplatform.gdut.management.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import com.easemob.chat.EMChatManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginTask extends Thread
{
  public LoginTask(Context context, Handler handler, String userNo, String password, boolean rememberPassword, boolean autoLogin)
  {
    this.context = context;
    this.handler = handler;
    this.userNo = userNo;
    this.password = password;
    this.rememberPassword = rememberPassword;
    this.autoLogin = autoLogin;
    this.app = MyApplication.getInstance();
    // This map starts empty and LoginCallback fills it with friend and menu contacts.
    this.contacts = new HashMap();
  }

  /**
   * Base fields come from the login reply and profile fields from the getUserInfor reply. A
   * missing key throws JSONException, which doLogin turns into message 999.
   */
  private UserInfo buildUserInfo(JSONObject baseInfoJsonObject, JSONObject detailInfoJsonObject)
    throws JSONException
  {
    UserInfo userInfo = new UserInfo();
    userInfo.setUserNo(this.userNo);
    userInfo.setPassword(this.password);
    userInfo.setCertificated(baseInfoJsonObject.getString("iscertificated"));
    userInfo.setNickname(baseInfoJsonObject.getString("user_nickname"));
    userInfo.setUserName(baseInfoJsonObject.getString("user_name"));
    userInfo.setHxId(baseInfoJsonObject.getString("hx_id"));
    userInfo.setTelLong(baseInfoJsonObject.getString("tel_long"));
    userInfo.setTelShort(baseInfoJsonObject.getString("tel_short"));
    userInfo.setDormitory(baseInfoJsonObject.getString("dormitory"));
    userInfo.setSignature(baseInfoJsonObject.getString("signature"));
    // Both flags are stored as the strings "true" or "false".
    userInfo.setSavePassword(String.valueOf(this.rememberPassword));
    userInfo.setAutoLogin(String.valueOf(this.autoLogin));
    userInfo.setAvatar(baseInfoJsonObject.getString("user_avatar"));
    userInfo.setGender(detailInfoJsonObject.getString("gender"));
    userInfo.setBirthday(detailInfoJsonObject.getString("birthday"));
    userInfo.setQq(detailInfoJsonObject.getString("qq"));
    userInfo.setSinaWeibo(detailInfoJsonObject.getString("sina_weibo"));
    userInfo.setSchool(detailInfoJsonObject.getString("school"));
    userInfo.setStuNo(detailInfoJsonObject.getString("stu_no"));
    userInfo.setAcademy(detailInfoJsonObject.getString("academy"));
    userInfo.setMajor(detailInfoJsonObject.getString("major"));
    userInfo.setGrade(detailInfoJsonObject.getString("grade"));
    userInfo.setUserClass(detailInfoJsonObject.getString("user_class"));

    return userInfo;
  }

  private void doLogin()
  {
    HttpRequester httpRequester = new HttpRequester();
    String loginInfo = httpRequester.post(new String[] { "userNo", "userPsw" }, new String[] { this.userNo, this.password }, "http://app-server.example/index.php/users_c/userLogin");

    // The reply goes on only if "status" first appears at index 1 to 4. For example, {"status":…}
    // has it at index 2. A reply that lacks it (-1) or starts with it (0) sends 999.
    if ((loginInfo.indexOf("status") <= 0) || (loginInfo.indexOf("status") >= 5))
    {
      this.handler.sendEmptyMessage(999);
      return;
    }

    try {
      JSONObject usLoginAuth = new JSONObject(loginInfo);
      String status = usLoginAuth.getString("status");
      if ("SUCCESS".equals(status)) {
    	  String userInfor = httpRequester.post(new String[] { "userNo", "userPsw" }, new String[] { this.userNo, this.password }, "http://app-server.example/index.php/users_c/getUserInfor");

        // Both profile keys must appear after the first character. Otherwise the reply is treated
        // as a failure.
        if (userInfor.indexOf("user_nickname") > 0 && userInfor.indexOf("user_name") > 0) {
          UserInfo userInfo = buildUserInfo(usLoginAuth, new JSONObject(userInfor));
          this.app.setUserInfo(userInfo);
          // loggedIn is set before the chat login, so it stays true even if the callback later
          // reports 999.
          this.app.loggedIn = true;
          // This call only starts the login; its result arrives later in LoginCallback.
          EMChatManager.getInstance().login(userInfo.getHxId(), userInfo.getPassword(),
        		  new LoginCallback(this, userInfo, httpRequester)); //登录实现的回调
        } else {
          this.handler.sendEmptyMessage(999);
        }
      } else if ("PSWWRONG".equals(status)) {
        this.handler.sendEmptyMessage(104);
      } else if ("NOTEXIST".equals(status))
        this.handler.sendEmptyMessage(105);
      else
        this.handler.sendEmptyMessage(999);
    }
    catch (Exception e) {
      e.printStackTrace();
      this.handler.sendEmptyMessage(999);
    }
  }

  /**
   * Picks the name to sort by, preferring the friend nickname over the username. A leading digit
   * gives "#". Otherwise the first pinyin character, upper-cased, is used, and anything outside
   * a–z becomes "#". For example, "9lives" gives "#", and a name whose pinyin starts with "z"
   * gives "Z".
   */
  protected void assignSortLetter(ChatContact contact)
  {
    String name;
    if (!TextUtils.isEmpty(contact.getFriendNickname()))
      name = contact.getFriendNickname();
    else {
      name = contact.getUsername();
    }

    if (Character.isDigit(name.charAt(0))) {
      contact.setSortLetter("#");
    } else {
      String pinyin = PinyinUtil.toPinyin(name);
      contact.setSortLetter(pinyin.substring(0, 1).toUpperCase());
      char letter = contact.getSortLetter().toLowerCase().charAt(0);

      if ((letter < 'a') || (letter > 'z')) {
        contact.setSortLetter("#");
      }
    }
  }

  public void run()
  {
    // Request a new key from the server when the stored one is not 34 characters long
    if (this.app.getKey().length() != 34) {
      HttpRequester httpRequester = new HttpRequester();
      // Only the length of the fetched key decides whether login goes on. Any other length sends
      // 999 without logging in.
      String key = httpRequester.get("http://app-server.example/index.php/firstlogin");
      if (key.length() == 34)
        doLogin();
      else
        this.handler.sendEmptyMessage(999);
    }
    else {
      doLogin();
    }
  }

  Context context;

  /**
   * Receives every result code from this task and from LoginCallback.
   */
  Handler handler;

  boolean rememberPassword;

  boolean autoLogin;

  Map contacts;

  /**
   * Application singleton that receives the user info, the logged-in flag and the contacts.
   */
  MyApplication app;

  String userNo;

  String password;
}
