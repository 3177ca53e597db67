/*
 * Drives AssociationFragment inside a bare FragmentActivity against the test server. The stubbed
 * association data is reset before each test, so every case starts from the same feed and follows.
 * Scrolling is simulated by calling the fragment's own scroll listener methods, and asynchronous
 * loads are awaited with waitUntil. The cases cover paging to the end of the feed, pull to refresh
 * and the cached first page, the news tip fed by the chat relay, and the title bar's popup.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import replacement.AssociationRoutes;

/** The association tab as HomeAty's pager hosts it: feed, paging, pull to refresh, cache, red tip, "more" popup. */
@RunWith(RobolectricTestRunner.class)
public class AssociationFragmentTest {
    /**
     * Both fields are reassigned on every open(), so they and the waitUntil lambdas that read them
     * refer to the most recently opened screen.
     */
    private FragmentActivity host;
    private AssociationFragment fragment;

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Resets the stubbed association data before logging in, so follows and paging from an earlier
     * test do not carry over.
     */
    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("alice@example.com");
    }

    /**
     * Runs the pending transaction at once, so the fragment's views exist when this returns.
     */
    private AssociationFragment open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new AssociationFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    private static String title(ListView list, int i) {
        return ((ActivityTitle) list.getAdapter().getItem(i)).getTitle();
    }

    private void touch(ListView list, int action, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void feedPagesRefreshesAndIsCached() {
        open();
        ListView list = host.findViewById(R.id.lv_association_brief_all);
        waitUntil(() -> fragment.associationList.size() == AssociationRoutes.PAGE_SIZE);
        assertEquals("秋季外拍报名", title(list, 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("摄影协会", ((TextView) row.findViewById(R.id.tv_all_brief_item_name)).getText().toString());

        // scrolled to the end: the next page is appended
        list.setSelection(list.getAdapter().getCount() - 1);
        // Runs the work that setSelection posts on the main looper before the scroll callbacks are
        // faked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Robolectric does no real scrolling, so the listener is called by hand. First visible 0
        // with a visible count equal to the total count reports the last row as visible, and the
        // idle state that follows triggers the next page.
        fragment.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> fragment.associationList.size() == 2 * AssociationRoutes.PAGE_SIZE);

        // pulled down from the top: page 0 again replaces the list
        list.setSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A drag from y 10 to 1520 while the list is at its top reads as a pull down. Releasing it
        // reloads page 0, which replaces both pages, so the size falls back to one page.
        touch(list, MotionEvent.ACTION_DOWN, 10);
        touch(list, MotionEvent.ACTION_MOVE, 1500);
        touch(list, MotionEvent.ACTION_MOVE, 1520);
        touch(list, MotionEvent.ACTION_UP, 1520);
        waitUntil(() -> fragment.associationList.size() == AssociationRoutes.PAGE_SIZE);
        // The refresh also stores a positive timestamp under this key. Waiting for it ensures the
        // cache is written before the second screen opens.
        waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(host).getLong("updated_at999", -1) > 0);

        // a new screen shows the cached first rows before the server answers
        AssociationFragment second = open();
        // This is checked right after open() with no wait, so the rows can only come from the
        // cache written by the refresh.
        assertEquals(AssociationRoutes.PAGE_SIZE, second.associationList.size());
        assertEquals("秋季外拍报名", ((ActivityTitle) second.associationList.get(0)).getTitle());
    }

    @Test
    public void lastPageAndEndOfFeed() {
        open();
        // With this feed the loads give 5, then 10, then 14 rows, so the third page is short at
        // four rows.
        waitUntil(() -> fragment.associationList.size() == 5);
        ListView list = fragment.listView;
        for (int expected : new int[] {10, 14}) {
            fragment.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
            fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // a tap on the loading footer opens nothing
            list.performItemClick(fragment.footerView, list.getAdapter().getCount() - 1, 0);
            assertNull(shadowOf(host).getNextStartedActivity());
            waitUntil(() -> fragment.associationList.size() == expected);
        }
        // One more scroll to the end after the short page shows the end-of-feed toast and removes
        // the footer instead of fetching.
        fragment.onScroll(list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("恭喜你看完了全部社团动态！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void associationNewsShowsTheRedTipUntilTheMessagesAreOpened() throws Exception {
        // Polling is off after this login, so the pushed message arrives only when syncNow is
        // called.
        AssoChat.login("alice");
        open();
        View tip = host.findViewById(R.id.iv_asso_fragmentv2_message_tip);
        assertEquals(View.GONE, tip.getVisibility());
        // A msgType 6 text from association 1002 is what raises the tip.
        AssoChat.push("1002", "alice", "今晚训练取消", DateUtil.currentDateTime());
        com.easemob.chat.EMChatManager.getInstance().syncNow();
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);

        // Opening the messages hides the tip and starts MessageListActivity.
        host.findViewById(R.id.llyt_title_bar_right_two).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void morePopupOpensAddAndManage() {
        open();
        host.findViewById(R.id.llyt_title_bar_right_one).performClick();
        assertTrue(fragment.morePopup.isShowing());
        fragment.morePopup.getContentView().findViewById(R.id.btn_association_add_interested).performClick();
        assertFalse(fragment.morePopup.isShowing());
        assertEquals(AddInterestedByTypeAty.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // The add button closed the popup, so it is opened again before the manage button is
        // tested.
        host.findViewById(R.id.llyt_title_bar_right_one).performClick();
        fragment.morePopup.getContentView().findViewById(R.id.btn_association_manage_interested).performClick();
        assertEquals(ManageInterestedActivityNew.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
