/*
 * Closes the notice info screen by finishing its activity when the close button is tapped.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
   final NoticeIdInfoActivity activity;

   CloseClickListener2(NoticeIdInfoActivity activity) {
      this.activity = activity;
   }

   public void onClick(View v) {
      this.activity.finish();
   }
}
