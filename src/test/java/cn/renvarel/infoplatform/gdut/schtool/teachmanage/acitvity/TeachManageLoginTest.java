/*
 * Drives the academic-system login screen under Robolectric against a test server that is started
 * once for the class. Fields are typed and the login button clicked through submit, and
 * waitForCaptcha runs before each submit that reads CampusAcademic.lastCaptcha, because that value
 * changes with every captcha refresh. loginByTelecom is shared with the score and timetable tests,
 * which open the academic home from the intent it returns. The test here goes through empty input,
 * a wrong captcha and a wrong password before a login that saves the password, then checks that
 * the home screen stores the student's timetable on the server.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.CampusAcademic;

@RunWith(RobolectricTestRunner.class)
public class TeachManageLoginTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /** Types number, password and the captcha shown, clicks login, waits for the toast or the next screen. */
    static void submit(TeachManageLogin login, String no, String psw, String captcha) {
        ((EditText) login.findViewById(R.id.teachmanage_login_editText_username)).setText(no);
        ((EditText) login.findViewById(R.id.teachmanage_login_editText_password)).setText(psw);
        ((EditText) login.findViewById(R.id.teachmanage_login_edittext_checkcode)).setText(captcha);
        login.findViewById(R.id.teachmanage_login_button).performClick();
    }

    /**
     * The fetch thread is null when no refresh has been started, so a null thread and a finished
     * thread both count as done; the drawable check confirms that an image actually arrived.
     */
    static void waitForCaptcha(TeachManageLogin login) {
        AppTestSupport.waitUntil(() -> (login.checkCodeThread == null || !login.checkCodeThread.isAlive())
                && login.checkCodeImage.getDrawable() instanceof BitmapDrawable);
    }

    /** Logs in on the telecom network's site (jwgldx, session in the path) as the login screen does; returns the home intent. */
    static Intent loginByTelecom(String no, String psw) {
        TeachManageLogin login = Robolectric.buildActivity(TeachManageLogin.class).setup().get();
        waitForCaptcha(login);
        // Clearing the image lets the next wait tell the captcha fetched for the newly selected
        // site apart from the one already on screen.
        login.checkCodeImage.setImageDrawable(null);
        ((android.widget.Spinner) login.findViewById(R.id.spin_teachmanage_choose_net)).setSelection(1);
        // Spinner position 1 is the site this helper logs in to, and picking it starts a new
        // captcha fetch.
        AppTestSupport.waitUntil(() -> login.checkCodeImage.getDrawable() instanceof BitmapDrawable);
        // A marker task on AsyncTask's serial executor can only run after every task queued ahead
        // of it, so once it has run, lastCaptcha belongs to the latest captcha request and not to
        // an earlier one.
        java.util.concurrent.atomic.AtomicBoolean drained = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> drained.set(true)); // after every captcha task queued before
        AppTestSupport.waitUntil(drained::get);
        submit(login, no, psw, CampusAcademic.lastCaptcha());
        // peek leaves the intent in place, so repeated polling does not consume it; the get on the
        // next line then takes it.
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void educationNetworkLoginChecksCaptchaAndPasswordThenOpensHome() {
        TeachManageLogin login = Robolectric.buildActivity(TeachManageLogin.class).setup().get();
        waitForCaptcha(login);

        // An empty captcha is refused at once with a toast, so the assertion needs no wait.
        submit(login, "3120001001", "jw1001", "");
        assertEquals("输入错误,请重新输入", ShadowToast.getTextOfLatestToast());

        // A wrong captcha goes to the server and its error arrives later, hence the polling; the
        // screen then settles on a new captcha before lastCaptcha is read again.
        submit(login, "3120001001", "jw1001", "xxxx");
        AppTestSupport.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        waitForCaptcha(login);

        submit(login, "3120001001", "wrong", CampusAcademic.lastCaptcha());
        AppTestSupport.waitUntil(() -> "用户名或密码错误,请重试".equals(ShadowToast.getTextOfLatestToast()));
        waitForCaptcha(login);

        ((android.widget.CheckBox) login.findViewById(R.id.teachmanage_login_checkbox_savepassword)).setChecked(true);
        // Because the save-password box is checked, this successful login stores the password,
        // which a second login screen built afterwards shows in its password field.
        submit(login, "3120001001", "jw1001", CampusAcademic.lastCaptcha());
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        TeachManageLogin again = Robolectric.buildActivity(TeachManageLogin.class).setup().get(); // the saved password
        assertEquals("jw1001", ((EditText) again.findViewById(R.id.teachmanage_login_editText_password)).getText().toString());
        assertEquals(TeachManage.class.getName(), home.getComponent().getClassName());
        assertEquals("3120001001", home.getStringExtra("stu_no"));

        // the academic home counts the student on the backend, finds nothing stored and uploads info and timetable
        Robolectric.buildActivity(TeachManage.class, home).setup();
        // The upload runs in the background after the home screen starts, so the server-side
        // record is polled until it exists.
        AppTestSupport.waitUntil(() -> CampusAcademic.curriculumOf("3120001001") != null);
        assertEquals("2014-2015", CampusAcademic.curriculumOf("3120001001").optString("term"));
        assertNotNull(CampusAcademic.curriculumOf("3120001001").optJSONArray("list").optJSONObject(0));
    }
}
