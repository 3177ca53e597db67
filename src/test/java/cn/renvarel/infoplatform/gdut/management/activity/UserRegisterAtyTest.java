/*
 * Tests the registration screen, both reached from login and opened alone. commit fills the
 * nickname, email and both passwords, clicks commit and returns the next toast. The first test
 * opens registration from login with request code 99 and registers dave. It passes the OK result
 * back and checks that login refills the account and logs dave in. The second test walks each form
 * rule in turn plus an address already taken, and checks carol's password stayed secret3.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import replacement.Users;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    private static String commit(UserRegisterAty aty, String nickname, String email, String pwd, String again) {
        // An earlier commit's thread is awaited, so its toast is not taken for this one.
        if (aty.registerThread != null) {
            AppTestSupport.waitUntil(() -> !aty.registerThread.isAlive());
        }
        int toasts = ShadowToast.shownToastCount();
        aty.nicknameView.setText(nickname);
        aty.emailView.setText(email);
        aty.pwdView.setText(pwd);
        aty.pwdAgainView.setText(again);
        aty.findViewById(R.id.btn_commit).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registeredAccountComesBackToLoginAndLogsIn() {
        MyApplication.getInstance().logout();
        UserLoginAty login = Robolectric.buildActivity(UserLoginAty.class, new Intent()).setup().get();
        login.accountEdit.setText("dave@example.com");
        login.pwdEdit.setText("secret4");
        // The register button passes on the typed account, which then shows in the register
        // screen's email field.
        login.findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(99, started.requestCode);
        // Cleared so the later wait sees only the activity started by the login click.
        shadowOf(login).clearNextStartedActivities();

        UserRegisterAty register = Robolectric.buildActivity(UserRegisterAty.class, started.intent).setup().get();
        assertEquals("dave@example.com", register.emailView.getText().toString());
        assertEquals("注册成功", commit(register, "Dave", "dave@example.com", "secret4", "secret4"));
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Users.check finds dave with this password, so the server stored both values.
        assertNotNull(Users.check("dave@example.com", "secret4"));

        // Emptying the field means the refill below can only come from the register result.
        login.accountEdit.setText("");
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("dave@example.com", login.accountEdit.getText().toString());
        login.findViewById(R.id.btn_login).performClick();
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeAty.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dave", MyApplication.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void formRulesAndTakenEmail() {
        UserRegisterAty aty = Robolectric.buildActivity(UserRegisterAty.class, new Intent()).setup().get();
        // Each case breaks one rule while the rest stays valid, so each toast names that rule. An
        // empty nickname gives the incomplete-info message.
        assertEquals("请输入完整信息", commit(aty, "", "erin@example.com", "secret5", "secret5"));
        assertEquals("昵称不能少于2个字符", commit(aty, "E", "erin@example.com", "secret5", "secret5"));
        assertEquals("密码不能少于6位", commit(aty, "Erin", "erin@example.com", "sec", "sec"));
        assertEquals("邮箱格式错误", commit(aty, "Erin", "erin.example.com", "secret5", "secret5"));
        assertEquals("两次密码输入不一致", commit(aty, "Erin", "erin@example.com", "secret5", "secret6"));
        assertEquals("该邮箱已被注册", commit(aty, "Erin", "carol@example.com", "secret5", "secret5"));
        assertEquals("secret3", Users.find("carol@example.com").optString("userPsw"));
    }
}
