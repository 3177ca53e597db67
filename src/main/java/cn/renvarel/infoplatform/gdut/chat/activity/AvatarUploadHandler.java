/*
 * Turns the avatar upload thread's result code into UI. Code 405 shows the chosen image, toasts
 * success and closes the activity, and 406 only toasts a network failure.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 信息处理 */
class AvatarUploadHandler extends Handler{
		final CreateNoticeIdActivity activity;

		AvatarUploadHandler(CreateNoticeIdActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, unknown codes included, so the loading dialog is closed
			// before any branch is taken.
			if(activity.loadingDialog.isShowing()){
				activity.loadingDialog.dismiss();
			}
			switch (msg.what) {
			case 405:
				// Decodes the file at imagePath again. If decoding fails, decodeFile returns null
				// and the view is cleared.
				activity.iconView.setImageBitmap(BitmapFactory.decodeFile(activity.imagePath));
				Toast.makeText(activity, "上传通知号头像成功", Toast.LENGTH_SHORT).show();
				activity.finish();
				break;
			case 406:
				Toast.makeText(activity, "上传头像失败,请检查网络设置后稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
    }
