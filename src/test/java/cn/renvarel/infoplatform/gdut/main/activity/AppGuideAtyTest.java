/*
 * Tests for the first run and the guide pager. The first test starts the splash with a logged-in
 * user and a leftover file, then expects the splash to wipe the app folder, log out, import the
 * bus data and forward to the guide. It then starts the splash again and expects it to stay,
 * because the version is now recorded. The second test walks the guide's pages, checks the dots on
 * each, and expects the last page to hand over to login.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.storage.AppPaths;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.bus.custom.BusDbHelper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGuideAtyTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void firstRunWipesTheAppFolderLogsOutImportsTheBusDataAndOpensTheGuide() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppTestSupport.loginAs("alice@example.com");
        // Puts a file under the app root so that wiping the folder can be seen as the root no
        // longer existing.
        File leftover = new File(AppPaths.rootDir, "image/old_avatar");
        leftover.getParentFile().mkdirs();
        new FileOutputStream(leftover).close();

        WelcomeAty welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        // On a first run the splash finishes at once and starts the guide, without waiting out the
        // delay.
        assertTrue(welcome.isFinishing());
        assertEquals(AppGuideAty.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertFalse(app.loggedIn);
        assertEquals("", new UserInfoStore(app).loadUserInfo().getUserNo());
        assertFalse(new File(AppPaths.rootDir).exists());

        // The bus import finishes in the background, so the test waits for all four station
        // entries before checking the lines and the database.
        AppTestSupport.waitUntil(() -> app.getSharedPreferences("vagueStation", Context.MODE_PRIVATE).getAll().size() == 4);
        assertEquals(new HashSet<>(Arrays.asList("B5", "382", "35")),
                app.getSharedPreferences("vagueLine", Context.MODE_PRIVATE).getAll().keySet());
        SQLiteDatabase db = new BusDbHelper(app, "busLine.db", 1).getReadableDatabase();
        // Ordering by REAL makes the first row fixed. The one name maps to two real entries, and
        // the first in order is the one asserted.
        Cursor real = db.rawQuery("select REAL from LOCALDATABASE where NAME = ? order by REAL", new String[] {"广工"});
        assertEquals(2, real.getCount());
        real.moveToFirst();
        assertEquals("广工教学区", real.getString(0));
        real.close();
        db.close();

        // the version is now recorded: the next start is no first run
        welcome = Robolectric.buildActivity(WelcomeAty.class).setup().get();
        // The second start stays open with nothing started, because routing now waits for the
        // splash delay.
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void theGuideHasFourPagesWithDotsAndItsLastPageOpensLogin() {
        AppGuideAty guide = Robolectric.buildActivity(AppGuideAty.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_main_guide);
        assertEquals(4, pager.getAdapter().getCount());
        // Row index is the page and column index is the dot, so the selected drawable sits on the
        // diagonal. There are only three dots for four pages, because reaching the fourth page
        // leaves the guide.
        int[][] dots = {
                {R.drawable.guide_page1_select, R.drawable.guide_page2_normal, R.drawable.guide_page3_normal},
                {R.drawable.guide_page1_normal, R.drawable.guide_page2_select, R.drawable.guide_page3_normal},
                {R.drawable.guide_page1_normal, R.drawable.guide_page2_normal, R.drawable.guide_page3_select}};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Draining the looper lets the page-change handling run before the dot backgrounds are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int d = 0; d < 3; d++) {
                assertEquals(dots[page][d], shadowOf(guide.dots[d].getBackground()).getCreatedFromResId());
            }
            assertNull(shadowOf(guide).getNextStartedActivity());
        }
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the fourth page finishes the guide and starts login.
        assertTrue(guide.isFinishing());
        assertEquals(UserLoginAty.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
