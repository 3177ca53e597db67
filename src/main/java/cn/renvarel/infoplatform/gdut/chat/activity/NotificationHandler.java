/*
 * Turns notice-loading result codes into UI changes. Code 1 only hides the loading bar. Code 2
 * shows the create tip and a toast and sets an empty list. Code 3 shows a network-error toast and
 * sets an empty list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class NotificationHandler extends Handler {
   final MyNotificationActivity activity;

   NotificationHandler(MyNotificationActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
       switch(msg.what) {
           case 1:
              this.activity.loadingBar.setVisibility(View.INVISIBLE);
              break;
           case 2:
              this.activity.showTipDialog();
              Toast.makeText(this.activity, "亲，您还未创建通知号，赶紧点击创建试试哦！", Toast.LENGTH_SHORT).show();
              this.activity.loadingBar.setVisibility(View.INVISIBLE);
              this.activity.notices = new ArrayList();
              break;
           case 3:
               Toast.makeText(this.activity, "T-T,网络异常，如果网络是正常的，不如发条建议信息，吐槽下", Toast.LENGTH_LONG).show();
               this.activity.loadingBar.setVisibility(View.INVISIBLE);
               this.activity.notices = new ArrayList();
           default:
       }
       // Every code, including any not listed, ends in refreshList, so the list redraws from
       // whatever notices now holds.
       this.activity.refreshList();
   }
}
