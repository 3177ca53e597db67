/*
 * Exercises the school-account certification dialog behind account menu row 1, using a test
 * account copied from an existing one with an empty student number. The tab field holds the
 * ManagementFragment on page 3 of the home pager. submit opens the dialog, fills its three fields,
 * confirms, and returns the toast that follows. A rejected code or password is followed by
 * waitForCaptcha before the next attempt that needs a valid code, and CampusAcademic.lastCaptcha
 * supplies that code.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.CampusAcademic;
import replacement.Users;

/** Menu row 1: the school-account login with its captcha, then the account is certified. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
    /**
     * Set in the test after HomeAty starts; both helpers read the dialog, fields and captcha state
     * from it.
     */
    private ManagementFragment tab;

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        // The guard keeps a repeated class run from adding the account twice; the copy keeps every
        // field of the source record except those overridden.
        if (Users.find("kate@example.com") == null) {
            Users.add(new JSONObject(Users.find("carol@example.com").toString()).put("userNo", "kate@example.com")
                    .put("userPsw", "secret10").put("user_nickname", "Kate").put("hx_id", "kate").put("user_avatar", "")
                    .put("stu_no", ""));
        }
    }

    private void waitForCaptcha() {
        // The captcha loads on its own thread, so both that thread's end and the stored image
        // bytes are required before the image or its code is used.
        AppTestSupport.waitUntil(() -> !tab.captchaThread.isAlive() && tab.imageBytes != null);
    }

    /** Opens the dialog from the menu, fills it in and waits for the answer's toast. */
    private String submit(HomeAty home, String stuNo, String pwd, String code) {
        ListView menu = home.findViewById(R.id.lv_management);
        menu.performItemClick(null, 1, 1);
        tab.userNoEdit.setText(stuNo);
        tab.pwdEdit.setText(pwd);
        tab.checkCodeEdit.setText(code);
        // The toast count is taken before the click so the wait detects a new toast, even when its
        // text equals an earlier one.
        int toasts = ShadowToast.shownToastCount();
        tab.loginDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before polling starts.
        shadowOf(Looper.getMainLooper()).idle();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts && !tab.loadingDialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void schoolLoginCertifiesTheAccount() throws Exception {
        AppTestSupport.loginAs("kate@example.com");
        HomeAty home = Robolectric.buildActivity(HomeAty.class, new Intent()).setup().get();
        // Pager fragments are tagged android:switcher:<pager id>:<position>, so position 3 names
        // the account tab.
        tab = (ManagementFragment) home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home + ":3");
        waitForCaptcha();
        assertNotNull(tab.checkCodeImage.getDrawable());

        // An empty field is rejected before any server answer.
        assertEquals("不能为空!", submit(home, "3120001001", "jw1001", ""));
        // A wrong code is answered by the server, after which a new captcha is awaited before the
        // next attempt.
        assertEquals("验证码错误", submit(home, "3120001001", "jw1001", "0000x"));
        waitForCaptcha();
        assertEquals("密码错误", submit(home, "3120001001", "wrong", CampusAcademic.lastCaptcha()));
        waitForCaptcha();
        // a student number another account already certified
        assertEquals("该学号已认证!", submit(home, "3120001002", "jw1002", CampusAcademic.lastCaptcha()));
        // The duplicate student number leaves the in-memory account uncertified.
        assertEquals("0", MyApplication.getInstance().getUserInfo().getCertificated());

        tab.checkCodeImage.performClick(); // a new captcha
        waitForCaptcha();
        // Success needs the matching number and password plus the captcha currently shown.
        assertEquals("广工认证成功!", submit(home, "3120001001", "jw1001", CampusAcademic.lastCaptcha()));
        assertEquals("1", MyApplication.getInstance().getUserInfo().getCertificated());
        // The flag is also persisted, so a fresh store load reads "1".
        assertEquals("1", new UserInfoStore(home).loadUserInfo().getCertificated());
        JSONObject account = Users.find("kate@example.com");
        // The server record now holds the flag, the student number and the name and major from the
        // school side, joined here with pipes.
        assertEquals("1|3120001001|李艾|软件工程", account.getString("iscertificated") + "|" + account.getString("stu_no") + "|"
                + account.getString("user_name") + "|" + account.getString("major"));

        ((ListView) home.findViewById(R.id.lv_management)).performItemClick(null, 1, 1);
        // Once certified, row 1 only toasts instead of opening the dialog again.
        assertEquals("亲,您已经是认证用户了", ShadowToast.getTextOfLatestToast());
    }
}
