/*
 * Drives the four module list screens under Robolectric against the test server. Each test logs a
 * user in and builds a screen from an intent made by moduleIntent, carrying pageId and title. It
 * then polls with AppTestSupport.waitUntil until the adapter count matches what InteractionRoutes
 * reports, because the lists fill asynchronously. Rows are checked by inflating them through the
 * adapter's getView and reading one TextView by id, through rowText and indexOf. The life test
 * takes one screen through its first page, row reuse, scroll paging, search through the search
 * dialog and a search that matches nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import replacement.InteractionRoutes;

/** The four module lists: a page of posts, more on scroll, search; team, knowledge and major rows. */
@RunWith(RobolectricTestRunner.class)
public class ModuleListsTest {

    @BeforeClass
    public static void server() {
        // Runs once before the tests of this class; every screen built below depends on it to
        // answer its requests.
        AppTestSupport.startServer();
    }

    /**
     * Builds the launch intent a module screen reads: a numeric pageId and a display title. The
     * screen argument is both the intent's target and the class callers then build from it.
     */
    static Intent moduleIntent(Class<?> screen, int pageId, String title) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("pageId", pageId);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * Inflates a fresh row with no convertView and no parent, and returns the text of the view
     * with the given id. This throws ClassCastException if that view is not a TextView, and
     * NullPointerException if the row lacks it.
     */
    static String rowText(BaseAdapter adapter, int position, int id) {
        View row = adapter.getView(position, null, null);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void lifeListPagesOnScrollAndSearches() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        List<JSONObject> posts = InteractionRoutes.posts("life");
        ModuleLifeActivity life = Robolectric.buildActivity(ModuleLifeActivity.class,
                moduleIntent(ModuleLifeActivity.class, 1, "生活点滴")).setup().get();
        // The first page holds 10 rows. The assertion below expects the last post of the server's
        // list at the top, so the list shows posts in reverse order.
        AppTestSupport.waitUntil(() -> life.adapter.getCount() == 10);
        assertEquals(posts.get(posts.size() - 1).optString("content"),
                rowText(life.adapter, 0, R.id.tv_module_detail_life_item_content));
        ListView list = (ListView) life.findViewById(R.id.lv_module_detail_subject_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // A row that showed a post's three pictures, reused for a post with one, shows only that one.
        InteractionBase withThree = (InteractionBase) life.adapter.getItem(0);
        InteractionBase withOne = (InteractionBase) life.adapter.getItem(1);
        // Keeps the real thumbnail lists so they can be restored afterwards; later steps that
        // render these items would otherwise see the fake URLs.
        ArrayList three = withThree.getThumbnails(), one = withOne.getThumbnails();
        withThree.setThumbImageUrls(new ArrayList<>(Arrays.asList("a_thumb.png", "b_thumb.png", "c_thumb.png")));
        withOne.setThumbImageUrls(new ArrayList<>(Arrays.asList("d_thumb.png")));
        // Row 0 is built first and passed as convertView for row 1. The adapter must therefore
        // hide thumbnails 1 and 2, left visible by the three-picture post, and not only fill the
        // one it needs.
        View row = life.adapter.getView(1, life.adapter.getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_module_detail_life_item_thumbnail0).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_module_detail_life_item_thumbnail1).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_module_detail_life_item_thumbnail2).getVisibility());
        withThree.setThumbImageUrls(three);
        withOne.setThumbImageUrls(one);

        // Scrolling to the end loads the next page.
        scrollToEnd(list);
        // After the scroll the adapter must hold every life post, so the second page supplies the
        // rest. The server's first post ends up last.
        AppTestSupport.waitUntil(() -> life.adapter.getCount() == InteractionRoutes.posts("life").size());
        assertEquals(posts.get(0).optString("content"),
                rowText(life.adapter, life.adapter.getCount() - 1, R.id.tv_module_detail_life_item_content));

        // Search: the search box opens the list in search mode with the keyword.
        life.findViewById(R.id.btn_module_detail_search).performClick();
        Intent box = shadowOf(life).getNextStartedActivity();
        // The search dialog learns which module opened it from the from extra.
        assertEquals("life", box.getStringExtra("from"));
        SearchDialogActivity search = Robolectric.buildActivity(SearchDialogActivity.class, box).setup().get();
        ((EditText) search.findViewById(R.id.et_search_dialog_keyword_input)).setText("猫");
        search.findViewById(R.id.btn_search_dialog_action).performClick();
        Intent found = shadowOf(search).getNextStartedActivity();
        // Searching finishes the dialog and starts a new life screen whose intent carries the
        // keyword.
        assertTrue(search.isFinishing());
        ModuleLifeActivity result = Robolectric.buildActivity(ModuleLifeActivity.class, found).setup().get();
        AppTestSupport.waitUntil(() -> result.adapter.getCount() == 1);
        assertEquals("宿舍楼下的猫又胖了", rowText(result.adapter, 0, R.id.tv_module_detail_life_item_content));
        // In search mode the bottom bar is hidden.
        assertEquals(View.GONE, result.findViewById(R.id.ll_module_detail_bottom_layout).getVisibility());

        // A keyword nothing matches gives the empty-search tip.
        found.putExtra("keyword", "没有这样的帖子");
        ModuleLifeActivity none = Robolectric.buildActivity(ModuleLifeActivity.class, found).setup().get();
        TextView tips = (TextView) none.findViewById(R.id.tv_module_detail_loading_page_tips);
        // The count is 0 from the start, so waiting on it would pass before the request ends. The
        // tip becoming visible marks the finished empty search.
        AppTestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(0, none.adapter.getCount());
    }

    @Test
    public void teamKnowledgeAndMajorListsShowTheirPosts() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ModuleTeamActivity team = Robolectric.buildActivity(ModuleTeamActivity.class,
                moduleIntent(ModuleTeamActivity.class, 2, "组队走起")).setup().get();
        // The team screen keeps its adapter in teamAdapter, not adapter. The wait holds until
        // every team post is loaded.
        AppTestSupport.waitUntil(() -> team.teamAdapter.getCount() == InteractionRoutes.posts("team").size());
        // indexOf finds the row by its title and rowText reads it back. If the title is absent,
        // indexOf gives -1 and the row is then requested at -1.
        assertEquals("周六羽毛球双打", rowText(team.teamAdapter, indexOf(team.teamAdapter, "周六羽毛球双打",
                R.id.tv_module_detail_team_item_title), R.id.tv_module_detail_team_item_title));

        ModuleKnowledgeActivity know = Robolectric.buildActivity(ModuleKnowledgeActivity.class,
                moduleIntent(ModuleKnowledgeActivity.class, 3, "广工知道")).setup().get();
        AppTestSupport.waitUntil(() -> know.adapter.getCount() == InteractionRoutes.posts("know").size());
        assertTrue(indexOf(know.adapter, "宿舍的网线插上没反应", R.id.tv_module_detail_knowledge_item_content) >= 0);

        ModuleMajorActivity major = Robolectric.buildActivity(ModuleMajorActivity.class,
                moduleIntent(ModuleMajorActivity.class, 4, "专业交流")).setup().get();
        AppTestSupport.waitUntil(() -> major.adapter.getCount() == InteractionRoutes.posts("major").size());
        assertTrue(indexOf(major.adapter, "自动控制原理复习", R.id.tv_module_detail_major_item_title) >= 0);
    }

    /** Scrolls the list to its last row, laid out in a phone-sized frame, and lets it settle. */
    static void scrollToEnd(ListView list) {
        // Measuring and laying out at a phone-sized 480x800 gives the list real child positions,
        // so scrollListBy and getLastVisiblePosition have something to act on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Scrolls 400 px at a time, for at most 50 steps or 20000 px, and stops once the last row
        // is on screen.
        for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            list.scrollListBy(400);
        }
        // Fails if 50 steps were not enough. The next line casts the list itself to
        // OnScrollListener and reports the scroll as idle, which triggers the next page; the cast
        // needs the layout's list to implement that interface.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Linear search that inflates each row and returns the first position whose view text equals
     * text, or -1 if none matches. With duplicate texts, the earliest position wins.
     */
    static int indexOf(BaseAdapter adapter, String text, int id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(rowText(adapter, i, id))) {
                return i;
            }
        }
        return -1;
    }
}
