/*
 * Handles the messages that report whether the captcha image download worked. On success it
 * decodes the fragment's byte buffer into the image view. On failure it shows a short toast.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CaptchaHandler extends Handler {
    final ManagementFragment activity;

    CaptchaHandler(ManagementFragment activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                return;
            // Message 16 decodes the whole of imageBytes, so the fragment must fill that buffer
            // before it sends the message. Message 17 breaks out of the switch and reaches the
            // toast below, while any other code returns without doing anything.
            case 16:
                Bitmap bitmap = BitmapFactory.decodeByteArray(
                        activity.imageBytes, 0, activity.imageBytes.length);
                activity.checkCodeImage.setImageBitmap(bitmap);
                return;
            case 17:
        }
        Toast.makeText(activity.getActivity(), "获取验证码失败", Toast.LENGTH_SHORT).show();
    }
}
