/*
 * Downloads the login captcha off the UI thread and shows it in the login screen's image view.
 * When no bytes come back, it shows a failure image and a toast instead. The first execute
 * argument picks the route: "ENTRY" loads with the activity's session cookie. Any other value uses
 * the redirected fetch from the base URL when the cookie is empty, and the plain image fetch
 * otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

/**
 * 下载验证码。参数为 ENTRY 时直接使用 sessionCookie 下载验证码；
 * 其他参数下，sessionCookie 为空时经 baseUrl 获取验证码，否则直接下载
 *
 */
class CaptchaTask extends AsyncTask<String, Void, byte[]> {
    final TeachManageLogin activity;

    CaptchaTask(TeachManageLogin login) {
        activity = login;
    }

    protected byte[] doInBackground(String... params) {
        AcademicScraper scraper = new AcademicScraper();
        byte[] checkCodeBytes;
        // At least one execute argument is required, since params[0] is read unconditionally.
        if (params[0].equals("ENTRY")) {
            checkCodeBytes = scraper.loadCaptcha(activity.sessionCookie);
        } else {
            if ((activity.sessionCookie).equals("")) {
                checkCodeBytes = scraper.fetchRedirectedCaptcha(activity.baseUrl);
            } else {
                checkCodeBytes = scraper.fetchCaptchaImage();
            }
        }
        return checkCodeBytes;
    }

    protected void onPostExecute(byte[] result) {
        super.onPostExecute(result);
        // This runs on the UI thread, so the image view can be updated here. A null result
        // switches to the failure drawable, and the user has to tap to try again.
        if (result != null) {
            // 验证码下载成功
            Bitmap checkCodeBitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
            activity.checkCodeImage.setImageBitmap(checkCodeBitmap);
        } else {
            // 验证码下载失败
            Toast.makeText(activity, "获取验证码失败,请重新点击",
                    Toast.LENGTH_SHORT).show();
            activity.checkCodeImage.setImageResource(R.drawable.checkcode_fail);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
