/*
 * Tests the application's key handling across two process starts. The first start fetches the key
 * from the server in the background and stores it in a form that differs from the plain key. A
 * second application object is then attached to the same base context to stand for a restart. It
 * must reuse the stored key and the logged-in user, and must not ask the server for another key.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.MainRoutes;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void firstStartFetchesTheKeyAndTheNextStartReusesItWithTheStoredUser() throws Exception {
        MyApplication app = MyApplication.getInstance();
        SharedPreferences stored = app.getSharedPreferences("DU3dMMgQqcWNXKzV", 0);
        // The key is fetched in the background during application start, so the test waits until
        // the stored entry exists.
        AppTestSupport.waitUntil(() -> stored.contains("60LbGEQUEa"));
        String key = app.getKey();
        assertEquals(34, key.length());
        assertTrue(MainRoutes.KEYS.contains(key));
        assertFalse(app.loggedIn);
        // The default argument is the key itself, so a missing entry also fails this check: the
        // stored value must exist and differ from the plain key.
        assertNotEquals(key, stored.getString("TF2wvTl9PR", key)); // kept encrypted
        AppTestSupport.loginAs("alice@example.com");

        // the next process start: a new application object over the same stored data
        MyApplication next = new MyApplication();
        // attachBaseContext is protected, so reflection gives the new object the same base context
        // and with it the same stored preferences.
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(next, app.getBaseContext());
        // Counts the keys handed out before the restart, so any extra fetch would show as a larger
        // count.
        int keysHandedOut = MainRoutes.KEYS.size();
        next.onCreate();
        assertEquals(next, MyApplication.getInstance());
        assertEquals(key, next.getKey());
        assertTrue(next.loggedIn);
        assertEquals("alice@example.com", next.getUserInfo().getUserNo());
        assertEquals("Alice", next.getUserInfo().getNickname());
        // The sleep gives any background fetch time to reach the server before the count is
        // compared.
        Thread.sleep(300);
        assertEquals(keysHandedOut, MainRoutes.KEYS.size());
    }
}
