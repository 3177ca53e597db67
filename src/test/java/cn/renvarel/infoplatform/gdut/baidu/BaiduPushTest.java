/*
 * Tests the push binding started by the WelcomeAty splash. After a successful bind, the default
 * preferences hold bind_flag "ok" plus id1 and id2, which equal user_id and channel_id in the
 * "baidu_push" preferences. A second bind without an api key gets an error back, which sets the
 * flag to "not" and empties both ids. A separate test broadcasts a notification click and checks
 * that BaiduCustomActivity shows the title and content it was given.
 */
package cn.renvarel.infoplatform.gdut.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.WelcomeAty;
import com.baidu.android.pushservice.PushManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduPushTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void theSplashsBindReachesTheAppAndAFailedBindKeepsNoIds() {
        Application app = RuntimeEnvironment.getApplication();
        // The bind result arrives after setup returns, hence the wait on bind_flag below.
        Robolectric.buildActivity(WelcomeAty.class).setup();
        SharedPreferences bound = PreferenceManager.getDefaultSharedPreferences(app);
        AppTestSupport.waitUntil(() -> bound.contains("bind_flag"));
        SharedPreferences push = app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE);
        assertEquals("ok", bound.getString("bind_flag", ""));
        // The "?" default makes the check fail if the push preferences lack an id, instead of
        // passing on two empty strings.
        assertEquals(push.getString("user_id", "?"), bound.getString("id1", ""));
        assertEquals(push.getString("channel_id", "?"), bound.getString("id2", ""));

        PushManager.startWork(app, 0, null); // no api key: the service answers with an error
        // Waits for the value to change, since the first bind already wrote "ok" and only the
        // error answer writes "not".
        AppTestSupport.waitUntil(() -> "not".equals(bound.getString("bind_flag", "")));
        assertEquals("", bound.getString("id1", ""));
        assertEquals("", bound.getString("id2", ""));
    }

    @Test
    public void aTappedPushNotificationShowsItsTitleAndContent() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers; the two extras are what the
        // opened screen must display.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK").setPackage(app.getPackageName())
                .putExtra("notification_title", "选课提醒").putExtra("notification_content", "第二轮选课今晚八点开始"));
        // The start is recorded on the application's shadow, so the receiver starts the screen
        // from the application context.
        AppTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(BaiduCustomActivity.class.getName(), shown.getComponent().getClassName());
        BaiduCustomActivity screen = Robolectric.buildActivity(BaiduCustomActivity.class, shown).setup().get();
        assertEquals("选课提醒", ((TextView) screen.findViewById(R.id.baidu_notify_title)).getText().toString());
        assertEquals("第二轮选课今晚八点开始", ((TextView) screen.findViewById(R.id.baidu_notify_content)).getText().toString());
    }
}
