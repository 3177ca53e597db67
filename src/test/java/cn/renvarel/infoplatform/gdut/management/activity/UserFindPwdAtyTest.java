/*
 * Drives the password-reset screen through Robolectric. The screen is reached the way a user
 * reaches it, by clicking the find-password link on the login screen. submit fills the email
 * field, clicks commit and returns the text of the next toast. A malformed address and an unknown
 * account must each get a refusal toast while the screen stays open. A known account must raise
 * the mail count that ManagementRoutes keeps for that address by exactly one, and the screen must
 * finish.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.ManagementRoutes;

@RunWith(RobolectricTestRunner.class)
public class UserFindPwdAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    private static String submit(UserFindPwdAty aty, String email) {
        // An earlier submit may still be running on resetThread. Waiting for it to end keeps its
        // late toast from being read as this submit's answer.
        if (aty.resetThread != null) {
            AppTestSupport.waitUntil(() -> !aty.resetThread.isAlive());
        }
        int toasts = ShadowToast.shownToastCount();
        aty.emailEdit.setText(email);
        aty.findViewById(R.id.btn_findpwd_commit).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void resetMailGoesToKnownAccountsOnly() {
        UserLoginAty login = Robolectric.buildActivity(UserLoginAty.class, new Intent()).setup().get();
        login.findViewById(R.id.tv_findpwd).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        UserFindPwdAty aty = Robolectric.buildActivity(UserFindPwdAty.class, started).setup().get();

        assertEquals("请输入正确的邮箱账号", submit(aty, "carol"));
        assertEquals("该账号不存在,请重新输入", submit(aty, "nobody@example.com"));
        assertFalse(aty.isFinishing());

        int before = ManagementRoutes.mailsTo("carol@example.com");
        assertEquals("发送邮件成功", submit(aty, "carol@example.com"));
        assertEquals(before + 1, ManagementRoutes.mailsTo("carol@example.com"));
        assertTrue(aty.isFinishing());
    }
}
