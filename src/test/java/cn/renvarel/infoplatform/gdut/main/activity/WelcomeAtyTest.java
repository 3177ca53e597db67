/*
 * Tests the splash once a version is recorded, so routing waits out the delay. Before each test,
 * the version is recorded and a key fetch is awaited. With a key, the splash routes to login or
 * home depending on the login state. Without a key, the splash shows a refresh button that fetches
 * a key or toasts a network failure. Another test checks that a notice newer than the last visit
 * sets the notices-updated flag.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.MainRoutes;

/** The splash once the app's version is recorded (not a first run). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAtyTest {
    /**
     * The running application, assigned before each test.
     */
    private MyApplication app;

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void versionRecordedAndKeyFetched() {
        app = MyApplication.getInstance();
        // Recording a version code makes this start not a first run, and waiting for a
        // 34-character key gives the routing a key to work with.
        app.getSharedPreferences("general_manage_shpf", Context.MODE_PRIVATE).edit().putInt("last_vc", 1).commit();
        AppTestSupport.waitUntil(() -> app.getKey().length() == 34);
    }

    /**
     * Nothing may start before the delay. After 1500 ms on the main looper the splash must finish,
     * and its started intent is returned.
     */
    private static Intent routeAfterTheDelay(WelcomeAty welcome) {
        assertNull(shadowOf(welcome).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void withAKeyTheSplashOpensLoginOrHomeWhenLoggedIn() throws Exception {
        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_aty_root).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.btn_refresh_key).getVisibility());
        // Logged out, the splash routes to login; the second half logs in and expects home.
        assertEquals(UserLoginAty.class.getName(), routeAfterTheDelay(welcome).getComponent().getClassName());

        AppTestSupport.loginAs("alice@example.com");
        welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        assertEquals(HomeAty.class.getName(), routeAfterTheDelay(welcome).getComponent().getClassName());
    }

    @Test
    public void withoutAKeyTheRefreshButtonFetchesOneElseSaysTheNetworkFailed() {
        app.saveKey(""); // as if the server was unreachable when the process started
        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        TextView message = (TextView) welcome.findViewById(R.id.main_tv);
        View refresh = welcome.findViewById(R.id.btn_refresh_key);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        // Without a key, even 3000 ms of waiting starts nothing, so routing waits for the refresh
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(welcome).getNextStartedActivity());

        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing answers there
        try {
            refresh.performClick();
            AppTestSupport.waitUntil(() -> "网络不给力啊,请检查网络设置或稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restores the proxy port so the second refresh reaches the server.
            System.setProperty("http.proxyPort", port);
        }
        // A failed refresh leaves the key empty.
        assertEquals("", app.getKey());

        // With the server reachable, the refresh stores a key the server handed out and routes to
        // login, since no user is logged in.
        refresh.performClick();
        AppTestSupport.waitUntil(() -> welcome.isFinishing());
        assertEquals(UserLoginAty.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainRoutes.KEYS.contains(app.getKey()));
    }

    @Test
    public void aNoticeNewerThanTheLastVisitMarksTheNoticesUpdated() {
        SharedPreferences prefs = app.getSharedPreferences("general_manage_shpf", Context.MODE_PRIVATE);
        prefs.edit().putString("update_time", "2024-03-28 09:00:00").commit(); // the newest notice was seen
        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        // dateNow is filled from the server's newest notice time in the background, and the looper
        // drain lets its result handling run.
        AppTestSupport.waitUntil(() -> welcome.dateNow.length() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024-03-28 09:00:00", welcome.dateNow);
        // The last visit equals the newest notice, so no update flag is written.
        assertNull(prefs.getString("notice_update", null));

        // An earlier last visit makes the newest notice newer, so the next splash sets the flag to
        // "true".
        prefs.edit().putString("update_time", "2024-03-01 00:00:00").commit();
        Robolectric.buildActivity(WelcomeAty.class).setup();
        AppTestSupport.waitUntil(() -> "true".equals(prefs.getString("notice_update", null)));
    }
}
