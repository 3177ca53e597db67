/*
 * Runs on the UI thread when the server refuses a removal. It shows a failure toast, closes the
 * progress dialog and rebinds the grid, leaving edit mode on.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class RemoveFailureRunnable implements Runnable {
   final RemoveMemberRunnable owner;
   private final ProgressDialog dialog;

   RemoveFailureRunnable(RemoveMemberRunnable removeMemberRunnable, ProgressDialog dialog) {
      this.owner = removeMemberRunnable;
      this.dialog = dialog;
   }

   public void run() {
      Toast.makeText(this.owner.owner.adapter.activity.getApplicationContext(), "踢人失败!", Toast.LENGTH_SHORT).show();
      this.dialog.dismiss();
      this.owner.owner.adapter.activity.adapter.notifyDataSetChanged();
   }
}
