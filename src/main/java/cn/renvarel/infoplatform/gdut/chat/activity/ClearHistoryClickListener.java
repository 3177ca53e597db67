/*
 * Passes a tap on the clear-history control to the new-friends screen's emptyHistory method.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
   final NewFriendsMsgActivity activity;

   ClearHistoryClickListener(NewFriendsMsgActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.emptyHistory();
   }
}
