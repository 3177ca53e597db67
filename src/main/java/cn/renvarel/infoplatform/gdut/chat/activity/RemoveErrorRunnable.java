/*
 * Runs on the UI thread after the removal request threw, and shows a toast with the exception's
 * message, reached through the listener-to-adapter chain.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.Toast;

class RemoveErrorRunnable implements Runnable {
   final RemoveMemberRunnable owner;
   private final Exception error;

   RemoveErrorRunnable(RemoveMemberRunnable removeMemberRunnable, Exception err) {
      this.owner = removeMemberRunnable;
      this.error = err;
   }

   public void run() {
      Toast.makeText(this.owner.owner.adapter.activity.getApplicationContext(), "删除失败：" + this.error.getMessage(), Toast.LENGTH_SHORT).show();
   }
}
