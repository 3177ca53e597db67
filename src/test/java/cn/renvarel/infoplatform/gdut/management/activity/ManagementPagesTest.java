/*
 * Checks four simple pages of the account tab. Clear cache sizes per-module cache folders and
 * deletes the ticked ones. Join us loads a fixed page. About shows a version and closes on back.
 * The notice list opens a detail page for the tapped notice. write fills module cache folders with
 * zero bytes of a chosen size so that the expected sizes are exact.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.util.FileUtil;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The account tab's simple pages: clear cache, join us, about, notices. */
@RunWith(RobolectricTestRunner.class)
public class ManagementPagesTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Creates the module folder, including nested ones like interaction/thumbs, and writes a file
     * of exactly that many zero bytes.
     */
    private static File write(String module, String name, int bytes) throws Exception {
        File dir = new File(FileUtil.getCacheDirPath(RuntimeEnvironment.getApplication(), module));
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void clearCacheSizesTheFoldersAndClearsTheTickedOnes() throws Exception {
        // Sizes are 3072, 1024, 512 and 2048 bytes, which total 6656 bytes, shown as 6.5KB.
        File book = write("usedbook", "cover.jpg", 3 * 1024);
        write("association", "a.jpg", 1024);
        File nested = write("interaction/thumbs", "t.jpg", 512);
        File kept = write("image", "avatar", 2 * 1024);

        ClearCacheAty aty = Robolectric.buildActivity(ClearCacheAty.class, new Intent()).setup().get();
        assertEquals("3.0KB", ((TextView) aty.findViewById(R.id.tv_management_clear_cache_book_size)).getText().toString());
        // The interaction row counts the file in its thumbs subfolder, so 512 bytes reads 0.5KB.
        assertEquals("0.5KB", aty.sizeTexts[4].getText().toString());
        assertEquals("6.5KB", aty.totalSizeText.getText().toString());

        // Unticking row 5 spares the image folder from clearing.
        aty.checkViews[5].performClick(); // keep the images
        assertFalse(aty.checkedStates[5]);
        aty.confirmButton.performClick();
        AppTestSupport.waitUntil(() -> !aty.progressDialog.isShowing());

        assertFalse(book.exists());
        assertFalse(nested.exists());
        assertTrue(kept.exists());
        // Only the image row's 2048 bytes remain, giving 2.0KB; a cleared row reads 0.0KB.
        assertEquals("2.0KB", aty.totalSizeText.getText().toString());
        assertEquals("0.0KB", aty.sizeTexts[1].getText().toString());

        // "select all" toggles every row off and on again
        aty.selectAllCheck.performClick();
        // One click leaves every row unticked, including row 5, which was already off.
        for (boolean checked : aty.checkedStates) {
            assertFalse(checked);
        }
    }

    @Test
    public void joinUsLoadsTheRecruitmentPageAndAboutShowsTheVersion() {
        JoinUsAty join = Robolectric.buildActivity(JoinUsAty.class, new Intent()).setup().get();
        assertEquals("http://campus.example/download/recruitment.html", shadowOf(join.webView).getLastLoadedUrl());

        AboutAty about = Robolectric.buildActivity(AboutAty.class, new Intent()).setup().get();
        // The about page shows the version name from the manifest.
        assertEquals("android版本: V1.0", about.versionText.getText().toString());
        about.backButton.performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void noticeListOpensTheNoticePage() {
        NoticeManageAty list = Robolectric.buildActivity(NoticeManageAty.class, new Intent()).setup().get();
        // The notice adapter is set only after the list loads, hence the wait.
        AppTestSupport.waitUntil(() -> list.adapter != null);
        ListView view = list.noticeListView;
        assertTrue(view.getAdapter().getCount() > 1);
        // Row 1 is built from the adapter, as the list would show it.
        View row = view.getAdapter().getView(1, null, view);
        String title = ((TextView) row.findViewById(R.id.tv_notice_title)).getText().toString();
        assertEquals("图书馆闭馆维护通知", title);
        assertEquals("2024-03-20 15:30:00", ((TextView) row.findViewById(R.id.tv_notice_time)).getText().toString());

        // The tap passes the notice title and its page url to the detail screen.
        view.performItemClick(row, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(title, detail.getStringExtra("notice_title"));
        NoticeDetailAty page = Robolectric.buildActivity(NoticeDetailAty.class, detail).setup().get();
        WebView web = page.webView;
        // The detail page loads exactly the url it received.
        assertEquals(detail.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        assertTrue(detail.getStringExtra("url").startsWith("http"));
    }
}
