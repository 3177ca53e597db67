/*
 * Logs in to the academic system off the UI thread with the username, password and captcha held on
 * the login activity, showing its loading dialog meanwhile. The scraper's status string picks the
 * outcome. "OK" opens the main teaching screen with the credentials and closes login. Every other
 * status shows a toast and starts a new CaptchaTask so that a new image appears.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 自动完成登陆教务系统操作
 *
 */
class LoginTask extends AsyncTask<String, Void, String> {
    final TeachManageLogin activity;

    LoginTask(TeachManageLogin login) {
        activity = login;
    }

    protected String doInBackground(String... params) {
        AcademicScraper scraper = new AcademicScraper();
        // An IOException is turned into "NETERROR", so network failures go through the same status
        // handling as server replies.
        String result = "";
        try {
            result = scraper.login(activity.username, activity.password, activity.checkCode);
        } catch (IOException e) {
            e.printStackTrace();
            result = "NETERROR";
        }
        return result;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        activity.loadingDialog.dismiss();
        if (result.equals("OK")) {
            activity.tipTextView.setVisibility(View.GONE);

            // 携带学号和密码进入教务主界面
            Intent intent = new Intent(activity, TeachManage.class);
            intent.putExtra("stu_no", activity.username);
            intent.putExtra("stu_psw", activity.password);
            activity.startActivity(intent);
            activity.finish();

        } else if ("CHECKCODEERROR".equals(result)) {
            Toast.makeText(activity, "验证码不正确", Toast.LENGTH_SHORT)
                    .show();
            // 重新获取验证码
            new CaptchaTask(activity).execute(new String[]{"CHECKCODE"});
        } else if ("PSWERROR".equals(result)) {
            // retryCount grows only on password errors, and it is read below to decide whether the
            // tip text is shown.
            activity.retryCount++;
            Toast.makeText(activity, "用户名或密码错误,请重试",
                    Toast.LENGTH_SHORT).show();

            // 重新获取验证码
            new CaptchaTask(activity).execute(new String[]{"CHECKCODE"});
        } else if ("NETERROR".equals(result)) {
            Toast.makeText(activity, "网络连接失败,请重试",
                    Toast.LENGTH_SHORT).show();

            // 重新获取验证码
            new CaptchaTask(activity).execute(new String[]{"CHECKCODE"});
        } else {
            // For example, after two password errors retryCount is 2, so the next unrecognised
            // status also reveals the tip text.
            if (activity.retryCount > 1) {
                activity.tipTextView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(activity, "学校教务系统奔溃", Toast.LENGTH_SHORT)
                    .show();

            // 重新获取验证码
            new CaptchaTask(activity).execute(new String[]{"CHECKCODE"});
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }
}
