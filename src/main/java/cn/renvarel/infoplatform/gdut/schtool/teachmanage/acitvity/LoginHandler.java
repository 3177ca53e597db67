/*
 * Receives the codes that CaptchaLoadThread and LoginThread post and acts on the login screen on
 * the UI thread. Codes 16 and 17 end a captcha fetch. Code 18 opens the main teaching screen with
 * the student number and password and closes login. Codes 19 to 21 are login failures, and each
 * starts a new captcha load before showing its message.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

/**
 * 管理登录及下载验证码操作的消息队列
 *
 */
class LoginHandler extends Handler {
    final TeachManageLogin activity;

    LoginHandler(TeachManageLogin login) {
        activity = login;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes outside 16 to 21 match no case and are ignored.
        switch (msg.what) {
            case 16: {
                //获取验证码完成，将验证码转为bitmap再交给ImageView显示
                Bitmap checkCodeBitmap = BitmapFactory.decodeByteArray(activity.checkCodeBytes, 0, activity.checkCodeBytes.length);
                activity.checkCodeImage.setImageBitmap(checkCodeBitmap);
                break;
            }
            case 17:
                Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
                break;
            case 18: {
                //登录完成，携带学号和密码进入教务主界面
                activity.tipTextView.setVisibility(View.GONE);
                Intent intent = new Intent(activity, TeachManage.class);
                intent.putExtra("stu_no", activity.username);
                intent.putExtra("stu_psw", activity.password);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            // Each failure case reloads the captcha before the toast, so the user retries with a
            // new image.
            case 19:
                //登录过程出错，重新获取验证码
                activity.loadCheckCode();
                Toast.makeText(activity, "学校教务系统奔溃", Toast.LENGTH_SHORT).show();
                break;
            case 20:
                //因验证码输错登录失败，重新获取验证码
                activity.loadCheckCode();
                Toast.makeText(activity, "验证码错误", Toast.LENGTH_SHORT).show();
                break;
            case 21:
                //用户名密码错误，重新获取验证码
                activity.loadCheckCode();
                Toast.makeText(activity, "用户名或密码错误,请重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
