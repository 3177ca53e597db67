/*
 * Runs on the UI thread after a successful removal. It shows a toast, drops the member at the
 * saved position from the adapter's list, closes the progress dialog and reloads the members from
 * the server.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

class RemoveSuccessRunnable implements Runnable {
   final RemoveMemberRunnable owner;
   private final int position;
   private final ProgressDialog dialog;

   RemoveSuccessRunnable(RemoveMemberRunnable removeMemberRunnable, int position, ProgressDialog dialog) {
      this.owner = removeMemberRunnable;
      this.position = position;
      this.dialog = dialog;
   }

   public void run() {
      Toast.makeText(this.owner.owner.adapter.activity.getApplicationContext(), "踢人成功！", Toast.LENGTH_SHORT).show();
      this.owner.owner.adapter.items.remove(this.position);
      this.dialog.dismiss();
      this.owner.owner.adapter.activity.startLoading();
   }
}
