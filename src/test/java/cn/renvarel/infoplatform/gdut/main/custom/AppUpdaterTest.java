/*
 * Drives the update check through HomeAty against the test server, which is started once per
 * class: first the silent check made when the home screen opens, then the on-demand check from
 * account menu row 3. updateDialog looks through the dialogs Robolectric recorded and returns the
 * one that is showing and carries TITLE, or null. The download test reads AppUpdater's private
 * static instance by reflection so it can poll apkPath and progressLayout. The on-demand test
 * lowers the served version_code to 1 for a while to reach the up-to-date branch.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import java.io.File;
import java.util.Scanner;
import java.util.zip.ZipFile;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.MainRoutes;

/** The update check from home (silent) and from the account menu; the manifest's versionCode is 1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppUpdaterTest {
    /**
     * Both updateDialog and the first line of the APK's notes entry are matched against this title
     * for the served 1.1 release.
     */
    private static final String TITLE = "广工校园通 1.1 更新";

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private static AlertDialog updateDialog() {
        // The isShowing check makes a dismissed dialog count as gone, so this can serve as the
        // wait condition both for the dialog appearing and for it closing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && TITLE.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void homeShowsTheNewerVersionsNotesAndDownloadsItsApk() throws Exception {
        // Mounted storage is set before HomeAty starts, so the check that runs on launch already
        // sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppTestSupport.loginAs("alice@example.com");
        Robolectric.buildActivity(HomeAty.class).setup();
        AppTestSupport.waitUntil(() -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("新增校车时刻查询\n修复登录后偶尔闪退\n优化社团动态加载速度",
                ((TextView) dialog.findViewById(R.id.update_content_tv)).getText().toString());

        JSONObject version = MainRoutes.VERSIONS.get(0);
        // The counter is read before the click so the wait below requires exactly one more
        // download, e.g. 5 before means 6 after.
        int downloads = version.optInt("downloads");
        java.lang.reflect.Field instance = AppUpdater.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Reflection gives the same singleton HomeAty created, whose fields reflect the download
        // that the dialog's button starts.
        AppUpdater updater = (AppUpdater) instance.get(null); // the one HomeAty took
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // All three conditions are needed: the server counted the fetch, the path was recorded,
        // and the progress layout was hidden again, which marks the download as finished.
        AppTestSupport.waitUntil(() -> version.optInt("downloads") == downloads + 1 && updater.apkPath != null
                && updater.progressLayout.getVisibility() == android.view.View.GONE);
        File apk = new File(updater.apkPath);
        assertEquals("gdut_campus_1.1.apk", apk.getName());
        // The APK is read as a zip: its notes entry must start with TITLE followed by a pipe, and
        // classes.bin must be exactly 65536 bytes.
        try (ZipFile zip = new ZipFile(apk); Scanner notes = new Scanner(zip.getInputStream(zip.getEntry("notes.txt")), "UTF-8")) {
            assertTrue(notes.nextLine().startsWith(TITLE + "|"));
            assertEquals(65536, zip.getEntry("classes.bin").getSize());
        }
    }

    @Test
    public void theAccountMenuChecksOnDemandAndSaysWhenTheAppIsUpToDate() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        AppTestSupport.waitUntil(() -> updateDialog() != null);
        // The silent dialog is refused and awaited closed first, so the next wait cannot match
        // this earlier dialog.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitUntil(() -> updateDialog() == null);

        ListView menu = (ListView) home.findViewById(R.id.lv_management);
        // Position 3 of the account menu starts the on-demand check; the id passed equals the
        // position.
        menu.performItemClick(null, 3, 3);
        AppTestSupport.waitUntil(() -> updateDialog() != null);
        updateDialog().dismiss();

        JSONObject version = MainRoutes.VERSIONS.get(0);
        int released = version.getInt("version_code");
        version.put("version_code", 1); // the server now offers the installed version
        // The finally block restores the real version_code, so later tests against the same server
        // see the newer release again.
        try {
            menu.performItemClick(null, 3, 3);
            AppTestSupport.waitUntil(() -> "恭喜您，已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            version.put("version_code", released);
        }
        // The up-to-date branch shows only the toast and opens no update dialog.
        assertNull(updateDialog());
    }
}
