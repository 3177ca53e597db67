/*
 * Exercises the community tab that HomeAty shows as page 0 of its ViewPager, with native graphics
 * so the grid and banner lay out real child views. The single test seeds the team module's
 * last-offline time and then builds the home screen. It waits for the banner and the first tile's
 * count, checks each tile's new-post badge, and sends a push broadcast that lights the chat dot.
 * It then follows clicks on the chat entry, a module tile and a banner page, reading each started
 * Intent from the home activity's shadow. countOf and text only read views.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.IMHomeActivity;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import replacement.InteractionRoutes;

/** The community tab (page 0 of the home screen): new-post counts, ad banner, push dot, ways into modules and chat. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InteractionFragmentTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void tabShowsCountsAndBannerAndOpensModulesAndChat() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        // The team module was left just now: only posts released since then count.
        RuntimeEnvironment.getApplication().getSharedPreferences("interaction", Context.MODE_PRIVATE).edit()
                .putString("team_last_offline_time", String.valueOf(System.currentTimeMillis())).commit();
        // The preference is written before the home screen is built, so the tab sees it on its
        // first load. Stamped with the current time, it leaves the team tile at position 1 with
        // its badge hidden, as checked below.
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);
        // The tab's view is read straight after this line, so the test relies on getItem(0)
        // returning the fragment that is already attached.
        InteractionFragment tab = (InteractionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        View root = tab.getView();
        GridView grid = (GridView) root.findViewById(R.id.gv_interaction_module);
        // The banner title and the first tile's count are both awaited before any assertion. A
        // count still missing or hidden reads as "0".
        AppTestSupport.waitUntil(() -> "社团招新周".equals(text(root, R.id.tv_interaction_ad_title))
                && !"0".equals(countOf(grid, 0)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_interaction_ad_layout).getVisibility());
        assertEquals("生活点滴", text(grid.getChildAt(0), R.id.tv_interaction_item_module_title));
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.tv_interaction_item_module_new_num).getVisibility());
        // Tile 2 must show the full size of the server's knowledge post list as its new count.
        assertEquals(String.valueOf(InteractionRoutes.posts("know").size()), countOf(grid, 2));

        // A push about a new follower shows the dot on the chat entry; the entry clears it and opens the chat home.
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        // The payload is a JSON string carrying msg_type and reserved. The type value used here is
        // the one this test treats as a new follower.
        push.putExtra("message_string", "{\"msg_type\":\"1\",\"reserved\":\"carol@example.com\"}");
        home.sendBroadcast(push);
        // The dot appears only once the fragment has handled the broadcast, so the test waits for
        // it rather than checking at once.
        AppTestSupport.waitUntil(() -> root.findViewById(R.id.iv_interaction_new_msg_remind).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.rl_interaction_chat).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.iv_interaction_new_msg_remind).getVisibility());
        // Each getNextStartedActivity call takes the oldest recorded start. Later calls therefore
        // see only the starts made after this point.
        assertEquals(IMHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // A module tile opens its list under the title the list maps to its key.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Tile position 1 opens ModuleTeamActivity, carrying the module's title in the "title"
        // extra.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ModuleTeamActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("组队走起", open.getStringExtra("title"));

        // The banner page opens the ad's detail page.
        ViewPager ads = (ViewPager) root.findViewById(R.id.vp_interaction_ad);
        // Banner pages are added after the ads load, so a click can only follow once at least one
        // page exists.
        AppTestSupport.waitUntil(() -> ads.getChildCount() > 0);
        ads.getChildAt(0).findViewById(R.id.iv_interaction_ad_page).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertNotNull(ad);
        assertEquals(ShowADBoardDetailActivity.class.getName(), ad.getComponent().getClassName());
        // The detail screen gets the ad's page address under the "contentURL" extra.
        assertEquals("http://campus-app.example/interaction/page/ad1.html", ad.getStringExtra("contentURL"));
    }

    /**
     * Returns "0" both when the grid has not laid out that many children and when the badge is
     * hidden, so the two cases read alike. For example, asking for position 2 while only two
     * children exist gives "0".
     */
    private static String countOf(GridView grid, int position) {
        if (grid.getChildCount() <= position) {
            return "0";
        }
        TextView count = (TextView) grid.getChildAt(position).findViewById(R.id.tv_interaction_item_module_new_num);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
