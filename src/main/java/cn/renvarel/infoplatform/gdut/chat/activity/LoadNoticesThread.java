/*
 * Loads the current user's notice list on a background thread and caches each notice's name and
 * avatar in the message store. The list is handed to the activity only if it is not empty. The
 * outcome goes to the activity's handler as what 1 (loaded), 2 (empty) or 3 (error).
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadNoticesThread extends Thread {
   final MyNotificationActivity activity;

   LoadNoticesThread(MyNotificationActivity activity) {
      this.activity = activity;
   }

   public void run() {
       List notices = new ArrayList();
       Message msg = this.activity.handler.obtainMessage();
       String[] keys = new String[]{"user_no"};
       String[] values = new String[]{MyApplication.getInstance().getUserInfo().getUserNo()};
       String result = this.activity.userPrefs.post(keys, values, "http://api.example/index.php/inform_c/getUserInformNoList");
       if("ERROR".equals(result)) {
           msg.what = 3;
       }else{
           try {
               JSONArray array = new JSONArray(result);
               for(int i=0; i<array.length(); i++){
                   JSONObject o = array.getJSONObject(i);
                   String no = o.getString("inform_no");
                   String name = o.getString("inform_name");
                   String brief = o.getString("inform_brief");
                   String avatar = o.getString("inform_avatar");
                   String time = o.getString("add_time");
                   ApplyInfo2 apply2 = new ApplyInfo2(no, name, brief, avatar, time);
                   // The stored user record is reused as a holder: content takes the name, date
                   // takes the avatar address, and author takes the avatar file name. For example,
                   // "x/y/a.png" gives "a.png", and a value with no slash is kept whole, since -1
                   // + 1 is 0.
                   ApplyInfo apply = this.activity.messageDao.getImUser(no.trim());
                   apply.setContent(name);
                   apply.setDate(avatar);
                   apply.setAuthor(avatar.substring(avatar.lastIndexOf("/") + 1));
                   this.activity.messageDao.saveImUser(apply);
                   notices.add(apply2);
               }
               // notices is assigned to the activity only when at least one item parsed.
               if(notices.size() > 0) {
                   this.activity.notices = notices;
                   msg.what = 1;
               }
           } catch (JSONException e) {
               e.printStackTrace();
               // A parse failure after some items sets 3. A failure before any item leaves what at
               // 0, which the check below then turns into 2.
               if(notices.size() > 0) {
                   msg.what = 3;
               }
           }
       }
       if(notices.size()==0 && msg.what != 3){
           msg.what = 2;
       }
       this.activity.handler.sendMessage(msg);
      }
}
