/*
 * Drives the news screens against the local server. It covers three ViewPager tabs of news types,
 * paging on scroll, and opening an article in a WebView. It also covers the on-disk cache of
 * notice titles written when the screen is destroyed, and the shared search box that counts
 * matching titles. tab reads a fragment's list out of fragmentList, so a tab can be inspected only
 * once its fragment exists. InfoRoutes supplies the server rows, both to compute the expected
 * totals and to add a newer notice before the screen is reopened.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.activity;

import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rowText;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rows;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsItem;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import replacement.InfoRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Returns the title list of the fragment at that pager position; the list may be null before
     * the fragment has built its views.
     */
    private static ListView tab(NewsAty news, int page) {
        return ((NewsNoticeFrangment) news.fragmentList.get(page)).lvNewsTitle;
    }

    /** Each tab lists its type, pages on scroll and opens the article; the first 20 titles are cached on leaving and
     *  shown again, with newer ones merged in on top. */
    @Test
    public void tabsArticleAndCache() throws Exception {
        ActivityController<NewsAty> controller = Robolectric.buildActivity(NewsAty.class).setup();
        NewsAty news = controller.get();
        ListView notices = tab(news, 0);
        // Tabs 0 and 1 load during setup. Notices show a first page of 20, while the second tab
        // has only 3 rows.
        AppTestSupport.waitUntil(() -> rows(notices) == 20 && rows(tab(news, 1)) == 3);
        String newest = rowText(notices, 0, R.id.news_fragment_listview_item_title_tv);
        assertEquals("校内通知第22号: 考试安排", newest);
        assertEquals("后勤处", rowText(notices, 0, R.id.news_fragment_listview_item_department_tv));
        assertEquals("奖学金评定公示", rowText(tab(news, 1), 0, R.id.news_fragment_listview_item_title_tv));
        scrollToEnd(notices);
        // After paging, the expected total is every server row of type "4", the type listed on tab
        // 0.
        int all = InfoRoutes.find("news", "type", "4").size();
        AppTestSupport.waitUntil(() -> rows(notices) == all);
        ((ViewPager) news.findViewById(R.id.vp_news)).setCurrentItem(2);
        // The third fragment appears only after paging to it, so the wait checks the list size, a
        // non-null list, and then its rows.
        AppTestSupport.waitUntil(() -> news.fragmentList.size() == 3 && tab(news, 2) != null && rows(tab(news, 2)) == 2);

        shadowOf(notices).performItemClick(0);
        NewsContentAty article = Robolectric.buildActivity(NewsContentAty.class, shadowOf(news).getNextStartedActivity()).setup().get();
        // The article loads the content URL built from news id 1022, the newest notice.
        assertEquals("http://api.example/news/content/1022.html",
                shadowOf((WebView) article.findViewById(R.id.wb_news_content)).getLastLoadedUrl());
        article.findViewById(R.id.btn_news_content_share).performClick();
        assertEquals("分享方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // Destroying the screen writes the cache file read below. It holds exactly 20 NewsItem
        // objects with the newest first.
        controller.pause().stop().destroy();
        File cache = new File(Environment.getExternalStorageDirectory() + "/infoplatform/gdut/news/NoticeCache");
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
            List<?> cached = (List<?>) in.readObject();
            assertEquals(20, cached.size());
            assertEquals(newest, ((NewsItem) cached.get(0)).getTitle());
        }

        // A notice newer than the cached ones is added on the server. On reopening, the list still
        // shows 20 rows: the new title first and the previously newest second.
        InfoRoutes.add("news", new JSONObject().put("news_id", "1099").put("type", "4").put("news_title", "校内通知: 新学期报到")
                .put("department", "教务处").put("publish_time", "2024-04-30").put("browse_count", "0").put("content", "<p>报到</p>"));
        NewsAty again = Robolectric.buildActivity(NewsAty.class).setup().get();
        ListView merged = tab(again, 0);
        AppTestSupport.waitUntil(() -> rows(merged) == 20
                && "校内通知: 新学期报到".equals(rowText(merged, 0, R.id.news_fragment_listview_item_title_tv)));
        assertEquals(newest, rowText(merged, 1, R.id.news_fragment_listview_item_title_tv));
    }

    /** The search box (as the news screen opens it) shows how many titles hold the keyword, and opens them. */
    @Test
    public void searchCountsAndOpens() {
        // targetClassName tells the shared search box which result screen to start.
        Intent box = new Intent().putExtra("targetClassName", NewsSearchResultAty.class.getName());
        SearchDialogAty search = Robolectric.buildActivity(SearchDialogAty.class, box).setup().get();
        ((EditText) search.findViewById(R.id.et_common_search_keyword)).setText("考试");
        search.findViewById(R.id.btn_common_search_action).performClick();
        NewsSearchResultAty results = Robolectric.buildActivity(NewsSearchResultAty.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TextView count = (TextView) results.findViewById(R.id.tv_news_search_result_count);
        // Six titles contain 考试; row 5 is notice 2, opened with its title and content URL.
        AppTestSupport.waitUntil(() -> "共有 6 条结果".equals(count.getText().toString()));
        ListView list = (ListView) results.findViewById(R.id.lv_news_search_result);
        assertEquals(6, rows(list));
        shadowOf(list).performItemClick(5);
        Intent open = shadowOf(results).getNextStartedActivity();
        assertEquals("校内通知第2号: 考试安排", open.getStringExtra("newsTitle"));
        assertEquals("http://api.example/news/content/1002.html", open.getStringExtra("contentUrl"));

        // A keyword matching nothing gives a zero count rather than a toast.
        NewsSearchResultAty none = Robolectric.buildActivity(NewsSearchResultAty.class,
                new Intent().putExtra("keyword", "火星")).setup().get();
        TextView noneCount = (TextView) none.findViewById(R.id.tv_news_search_result_count);
        AppTestSupport.waitUntil(() -> "共有 0 条结果".equals(noneCount.getText().toString()));
    }
}
