/*
 * Sends one member-removal request from a worker thread and passes the outcome to the UI thread
 * through one of three runnables: success, refusal or thrown exception.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;

class RemoveMemberRunnable implements Runnable {
   final MemberItemClickListener owner;
   private final String userNo;
   private final ProgressDialog dialog;
   private final int position;

   RemoveMemberRunnable(MemberItemClickListener omClickListener, String userNO, ProgressDialog pD, int position) {
      this.owner = omClickListener;
      this.userNo = userNO;
      this.dialog = pD;
      this.position = position;
   }

   public void run() {
      try {
         // The key array pairs by index with values, which hold the removed user's number and the
         // notice id.
         String[] status = new String[]{"from_user_no", "inform_no"};
         String[] values = new String[]{this.userNo, this.owner.adapter.activity.noticeId};
         String result = this.owner.adapter.activity.util.post(status, values, "http://api.example/index.php/inform_c/quitInformNo");
         // Only the exact answer "RIGHT" counts as success. Edit mode is cleared here, before the
         // success runnable reloads the list.
         if("RIGHT".equals(result)) {
            this.owner.adapter.editMode = false;
            this.owner.adapter.activity.runOnUiThread(new RemoveSuccessRunnable(this, this.position, this.dialog));
         } else {
            this.owner.adapter.activity.runOnUiThread(new RemoveFailureRunnable(this, this.dialog));
         }
      } catch (Exception e) {
         this.dialog.dismiss();
         this.owner.adapter.activity.runOnUiThread(new RemoveErrorRunnable(this, e));
      }

   }
}
