/*
 * Closes the notification screen by finishing its activity when the close control is tapped.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class NotificationCloseClickListener implements View.OnClickListener {
   final MyNotificationActivity activity;

   NotificationCloseClickListener(MyNotificationActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
