/*
 * Follows a password change from the personal-info screen back to login, for jack, a copy of carol
 * with password oldpass1. commit fills the three fields and returns the next toast. The test walks
 * each validation rule and a wrong old password, checking the server still holds oldpass1, then
 * changes the password. The 501 result is fed back to the personal-info screen, which finishes
 * with the same code. A fresh login screen then shows jack's account, refuses the old password and
 * accepts the new one.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import replacement.Users;

@RunWith(RobolectricTestRunner.class)
public class UserModifyPwdAtyTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppTestSupport.startServer();
        if (Users.find("jack@example.com") == null) {
            Users.add(new JSONObject(Users.find("carol@example.com").toString()).put("userNo", "jack@example.com")
                    .put("userPsw", "oldpass1").put("user_nickname", "Jack").put("hx_id", "jack").put("user_avatar", ""));
        }
    }

    private static String commit(UserModifyPwdAty aty, String old, String pwd, String again) {
        // Waits for the last update thread, so a slow answer is not read as this commit's toast.
        if (aty.updateThread != null) {
            AppTestSupport.waitUntil(() -> !aty.updateThread.isAlive());
        }
        int toasts = ShadowToast.shownToastCount();
        aty.oldPwdView.setText(old);
        aty.newPwdView.setText(pwd);
        aty.confirmPwdView.setText(again);
        aty.commitButton.performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the started class name when login succeeds, or the latest toast text when it is
     * refused.
     */
    private static String login(String account, String password) {
        UserLoginAty login = Robolectric.buildActivity(UserLoginAty.class, new Intent()).setup().get();
        // Clearing drops anything the new screen started on its own, so only the login button's
        // start is seen.
        shadowOf(login).clearNextStartedActivities();
        int toasts = ShadowToast.shownToastCount();
        login.accountEdit.setText(account);
        login.pwdEdit.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // peekNextStartedActivity leaves the Intent in place, so getNextStartedActivity on the
        // next line can still take it.
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts || shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        return next != null ? next.getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void oldPasswordIsCheckedAndTheNewOneWorksAfterGoingBackToLogin() throws Exception {
        AppTestSupport.loginAs("jack@example.com");
        UserManagementAty manage = Robolectric.buildActivity(UserManagementAty.class, new Intent()).setup().get();
        manage.findViewById(R.id.tv_modify_password).performClick();
        ShadowActivity.IntentForResult started = shadowOf(manage).getNextStartedActivityForResult();
        UserModifyPwdAty aty = Robolectric.buildActivity(UserModifyPwdAty.class, started.intent).setup().get();

        assertEquals("请输入旧密码", commit(aty, "", "newpass1", "newpass1"));
        assertEquals("请输入新密码", commit(aty, "oldpass1", "", "newpass1"));
        // new1 has four characters, fewer than the six the rule needs.
        assertEquals("新密码长度不能少于6位", commit(aty, "oldpass1", "new1", "new1"));
        assertEquals("新密码两次输入不一致", commit(aty, "oldpass1", "newpass1", "newpass2"));
        assertEquals("旧密码错误", commit(aty, "wrongold", "newpass1", "newpass1"));
        assertEquals("oldpass1", Users.find("jack@example.com").getString("userPsw"));

        assertEquals("修改密码成功", commit(aty, "oldpass1", "newpass1", "newpass1"));
        // 501 is the code the password screen sets after a successful change.
        assertEquals(501, shadowOf(aty).getResultCode());
        assertEquals("newpass1", Users.find("jack@example.com").getString("userPsw"));
        // the personal-info screen passes the code up to the account tab, which opens login
        shadowOf(manage).receiveResult(started.intent, 501, shadowOf(aty).getResultIntent());
        assertTrue(manage.isFinishing());
        assertEquals(501, shadowOf(manage).getResultCode());

        UserLoginAty login = Robolectric.buildActivity(UserLoginAty.class, new Intent()).setup().get();
        // The new login screen already holds jack's address in the account field.
        assertEquals("jack@example.com", login.accountEdit.getText().toString());
        assertEquals("密码错误", login("jack@example.com", "oldpass1"));
        assertEquals(HomeAty.class.getName(), login("jack@example.com", "newpass1"));
    }
}
