/*
 * Exercises the login screen against the server. login fills both fields, clicks login and waits
 * until either a toast appears or an activity starts, then returns that started Intent or null.
 * One test ticks auto-login and logs in. It checks the application's user, the chat login, the
 * contacts and the kept UserInfo, then reopens the screen to see it go straight home. The other
 * test walks the empty-field checks and the server's refusals, and checks that a target extra
 * chooses the screen opened on success.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import com.easemob.chat.EMChatManager;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    @Before
    public void loggedOut() {
        // Each test starts logged out, so an earlier test's login does not carry into it.
        MyApplication.getInstance().logout();
    }

    private static UserLoginAty open(Intent intent) {
        return Robolectric.buildActivity(UserLoginAty.class, intent).setup().get();
    }

    /** Types the account and password, clicks login and waits for the answer (a toast or the next screen). */
    private static Intent login(UserLoginAty aty, String account, String password) {
        if (aty.loginThread != null) {
            AppTestSupport.waitUntil(() -> !aty.loginThread.isAlive());
        }
        int toasts = ShadowToast.shownToastCount();
        aty.accountEdit.setText(account);
        aty.pwdEdit.setText(password);
        aty.findViewById(R.id.btn_login).performClick();
        // getNextStartedActivity removes the Intent it returns, so the lambda stores it in this
        // one-element array instead of asking for it again.
        Intent[] next = new Intent[1];
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts
                || (next[0] = shadowOf(aty).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void loginWithAutoLoginOpensHomeAndKeepsTheUser() {
        UserLoginAty aty = open(new Intent());
        // Clicking the row toggles the auto-login box, which savePwdCheck then shows as checked.
        aty.findViewById(R.id.llyt_userlogin_autologin).performClick();
        assertTrue(aty.savePwdCheck.isChecked());

        // The account is typed with a full-width at sign. The account stored below still reads
        // with the ASCII sign.
        Intent next = login(aty, "alice＠example.com", "secret1");

        assertEquals(HomeAty.class.getName(), next.getComponent().getClassName());
        MyApplication app = MyApplication.getInstance();
        assertTrue(app.loggedIn);
        assertEquals("Alice", app.getUserInfo().getNickname());
        assertEquals("软件工程", app.getUserInfo().getMajor());
        assertEquals("alice", EMChatManager.getInstance().getCurrentUser());
        assertTrue(app.getChatContacts().containsKey("bob"));
        UserInfo stored = new UserInfoStore(app).loadUserInfo();
        assertEquals("alice@example.com", stored.getUserNo());
        assertEquals("true", stored.getAutoLogin());

        // the next start of the login screen goes straight home
        UserLoginAty again = open(new Intent());
        assertEquals(HomeAty.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyFieldsWrongPasswordUnknownUserAndTarget() {
        // The target extra names the activity to open after a successful login, in place of the
        // home screen.
        Intent withTarget = new Intent().putExtra("target", AboutAty.class.getName());
        UserLoginAty aty = open(withTarget);

        login(aty, "", "secret2");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        login(aty, "bob@example.com", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login(aty, "bob@example.com", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        login(aty, "nobody@example.com", "secret2");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        // Only valid fields reach the target: the started screen is AboutAty, the class named in
        // the extra.
        Intent next = login(aty, "bob@example.com", "secret2");
        assertEquals(AboutAty.class.getName(), next.getComponent().getClassName());
        // auto-login was not ticked: nothing is kept for the next start
        assertEquals("", new UserInfoStore(MyApplication.getInstance()).loadUserInfo().getUserNo());
    }
}
