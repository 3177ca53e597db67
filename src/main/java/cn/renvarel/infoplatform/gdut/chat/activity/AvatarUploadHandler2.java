/*
 * Handles the avatar upload outcome on the UI thread. It closes the loading dialog if shown, then
 * on what 405 shows the uploaded image file in the avatar view and on 406 reports failure. Other
 * codes do nothing more.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AvatarUploadHandler2 extends Handler {
   final NoticeIdInfoActivity activity;

   AvatarUploadHandler2(NoticeIdInfoActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      if(this.activity.loadingDialog.isShowing()) {
         this.activity.loadingDialog.dismiss();
      }

      switch(msg.what) {
      case 405:
         this.activity.avatarView.setImageBitmap(BitmapFactory.decodeFile(this.activity.imagePath));
         Toast.makeText(this.activity, "更改头像成功", Toast.LENGTH_SHORT).show();
         break;
      case 406:
         Toast.makeText(this.activity, "上传头像失败,请检查网络设置后稍后再试", Toast.LENGTH_SHORT).show();
      }

   }
}
