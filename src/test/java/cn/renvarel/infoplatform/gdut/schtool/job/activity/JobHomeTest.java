/*
 * Exercises the job screens against the test server: career talks are paged, filtered by school
 * and by time, searched, and opened in a detail page with a share dialog; the dock then switches
 * to recruitment and part-time lists. The InfoScreens helpers count rows, read a row's text, pick
 * a dialog entry and scroll a list to its end, and each step waits for the row count it expects.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.pick;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rowText;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rows;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The whole class runs in Robolectric's native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobHomeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Career talks page by page, filtered by school and time, searched; a row opens its page, which can be shared. */
    @Test
    public void careerTalksFilterSearchAndOpen() {
        // Built with an explicit intent for the activity.
        JobHomeFragmentAty_V2 home = Robolectric.buildActivity(JobHomeFragmentAty_V2.class,
                new Intent(RuntimeEnvironment.getApplication(), JobHomeFragmentAty_V2.class)).setup().get();
        ListView list = (ListView) home.findViewById(R.id.job_career_list);
        // The first page has 5 talks; scrolling to the end loads the next page, for 7 in all.
        AppTestSupport.waitUntil(() -> rows(list) == 5);
        assertEquals("腾讯科技", rowText(list, 0, R.id.careertalk_list_company_textview));
        assertEquals("更新2次", rowText(list, 1, R.id.careertalk_list_updatenum_textview));
        scrollToEnd(list);
        AppTestSupport.waitUntil(() -> rows(list) == 7);
        assertEquals("字节跳动", rowText(list, 6, R.id.careertalk_list_company_textview));

        // The school filter is under a button whose id still has the used-book prefix.
        home.findViewById(R.id.usedbook_search_type_btn).performClick();
        pick(1); // 广工
        AppTestSupport.waitUntil(() -> rows(list) == 3);
        assertEquals("唯品会", rowText(list, 2, R.id.careertalk_list_company_textview));
        home.findViewById(R.id.usedbook_list_sort_btn).performClick();
        // Filters combine: school 广工 with time 之前 leaves 1 talk.
        pick(1); // 之前
        AppTestSupport.waitUntil(() -> rows(list) == 1);
        assertEquals("招商银行", rowText(list, 0, R.id.careertalk_list_company_textview));

        home.findViewById(R.id.usedbook_search_type_btn).performClick();
        // The time filter stays on 之前, so school 全部 gives 2 rows, and switching time back to 之后
        // returns the 5-row first page.
        pick(0); // 全部
        AppTestSupport.waitUntil(() -> rows(list) == 2);
        home.findViewById(R.id.usedbook_list_sort_btn).performClick();
        pick(0); // 之后
        AppTestSupport.waitUntil(() -> rows(list) == 5);
        ((EditText) home.findViewById(R.id.usedbook_search_editText)).setText("华为");
        // The search runs when its layout is clicked, and the wait also checks the company so a
        // stale single row cannot pass.
        home.findViewById(R.id.usedbook_search_layout).performClick();
        AppTestSupport.waitUntil(() -> rows(list) == 1 && "华为技术".equals(rowText(list, 0, R.id.careertalk_list_company_textview)));

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        // The detail screen is built from the recorded intent and shows the talk's title, loading
        // its page by id 102.
        JobContent page = Robolectric.buildActivity(JobContent.class, open).setup().get();
        assertEquals("华为技术", ((TextView) page.findViewById(R.id.tv_job_content_title)).getText().toString());
        assertEquals("http://campus-service.example/job/careertalk/102.html",
                shadowOf((WebView) page.findViewById(R.id.job_content_webview)).getLastLoadedUrl());
        // Sharing opens a dialog titled 分享方式.
        page.findViewById(R.id.ibtn_job_content_share).performClick();
        assertEquals("分享方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** The dock turns to recruitment (time filter, search) and to part-time work (search, next page). */
    @Test
    public void recruitmentAndPartTimePages() {
        JobHomeFragmentAty_V2 home = Robolectric.buildActivity(JobHomeFragmentAty_V2.class).setup().get();
        // The dock item switches to recruitment and colours its label; %08x prints the ARGB value
        // in full, including the alpha byte.
        home.findViewById(R.id.llyt_job_dock_recruit).performClick();
        ListView recruits = (ListView) home.findViewById(R.id.job_recruit_list);
        AppTestSupport.waitUntil(() -> rows(recruits) == 5);
        assertEquals("0xff21beff", String.format("0x%08x",
                ((TextView) home.findViewById(R.id.tv_job_dock_recruit)).getCurrentTextColor()));
        home.findViewById(R.id.recruit_time_button).performClick();
        // The month filter cuts 5 rows to 2, and the search then keeps 1.
        pick(1); // published within a month
        AppTestSupport.waitUntil(() -> rows(recruits) == 2);
        assertEquals("南方电网", rowText(recruits, 1, R.id.recruit_list_company_textview));
        ((EditText) home.findViewById(R.id.recruit_search_editText)).setText("电网");
        home.findViewById(R.id.recruit_search_layout).performClick();
        AppTestSupport.waitUntil(() -> rows(recruits) == 1);

        home.findViewById(R.id.llyt_job_dock_parttime).performClick();
        // The part-time list only exists after the dock switch, so the wait first checks that the
        // view can be found.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.job_parttime_list) != null);
        ListView parttime = (ListView) home.findViewById(R.id.job_parttime_list);
        AppTestSupport.waitUntil(() -> rows(parttime) == 5);
        scrollToEnd(parttime);
        // The second page adds a single row, making 6.
        AppTestSupport.waitUntil(() -> rows(parttime) == 6);
        // The browse count text has two spaces between label and number.
        assertEquals("阅读  12", rowText(parttime, 5, R.id.tv_parttime_list_browsenum));
        ((EditText) home.findViewById(R.id.parttime_search_editText)).setText("家教");
        home.findViewById(R.id.parttime_search_layout).performClick();
        AppTestSupport.waitUntil(() -> rows(parttime) == 2);
        // Position 1 among the 2 search hits opens with its title and content URL as extras.
        shadowOf(parttime).performItemClick(1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("家教 高中英语", open.getStringExtra("title"));
        assertTrue(open.getStringExtra("contenturl").endsWith("/job/parttime/305.html"));
    }
}
