/*
 * Closes the member screen's remark dialog if it is still showing, and does nothing else.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

class ProgressDismissListener implements DialogInterface.OnClickListener {
   final MyNoticeIdMumberActivity activity;

   ProgressDismissListener(MyNoticeIdMumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(activity.remarkDialog.isShowing()) {
         activity.remarkDialog.dismiss();
      }

   }
}
