/*
 * Tests the supermarket menu: the redirect to login when logged out, the campus and type lists,
 * the per-row add and remove buttons, and paging. Other test classes reuse openMenu, settle and
 * clickRow. The menu loads goods on a background thread held in loadThread, and spinner selections
 * start further loads, so tests settle after each change before reading the list. Basket state
 * lives in the Order singleton, which is reset before each test.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void freshBasket() {
        Order.getInstance().status = -1;
    }

    static MenuActivity openMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // A non-null areaIds shows that the first response arrived; the thread check makes sure
        // its list update has also ended.
        AppTestSupport.waitUntil(() -> menu.areaIds != null && !menu.loadThread.isAlive());
        settle(menu);
        return menu;
    }

    /** Lets the spinners lay out (their selections reload the list) and the load finish. */
    static void settle(MenuActivity menu) {
        // Each round runs 100 ms of main-looper work, where spinner selection callbacks fire, then
        // waits out any load they started before the next round.
        for (int i = 0; i < 3; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            AppTestSupport.waitUntil(() -> !menu.loadThread.isAlive());
        }
    }

    /** Clicks a row's +/- button as the list binds it. */
    static void clickRow(MenuActivity menu, int position, int buttonId) {
        // Binding a row through getView with no convertView gives its buttons the listeners the
        // adapter sets for that position, without needing the list on screen.
        View row = menu.goodsAdapter.getView(position, null, menu.goodsListView);
        row.findViewById(buttonId).performClick();
    }

    @Test
    public void loggedOutGoesToLoginAndBack() {
        // Only create() runs, so the login intent and the finishing state checked below must come
        // from onCreate.
        MyApplication.getInstance().loggedIn = false;
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).create();
        Intent login = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(UserLoginAty.class.getName(), login.getComponent().getClassName());
        // The target extra names the menu so that login can lead back to it.
        assertEquals(MenuActivity.class.getName(), login.getStringExtra("target"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void campusesGoodsPagesAndBasket() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        MenuActivity menu = openMenu();
        assertEquals(3, menu.areaIds.size());
        assertEquals("龙洞", menu.areaIds.get(2));
        assertEquals(4, menu.typeIds.size());

        // Empty basket: the basket button only says so.
        menu.findViewById(R.id.btn_supermarket_menu_to_basket).performClick();
        assertEquals("购物篮还是空的...先挑一下吧", ShadowToast.getTextOfLatestToast());

        // Campus 龙洞 lists only its goods.
        menu.areaSpinner.setSelection(1);
        settle(menu);
        assertEquals(3, menu.goods.size());
        // Every listed item must carry campusId 2, the campus chosen by spinner position 1.
        for (Object g : menu.goods) {
            assertEquals(2, ((GoodsItem) g).campusId);
        }

        // Add two of the first, one of the second, take one of the first away again.
        clickRow(menu, 0, R.id.iv_supermarket_menu_item_add);
        clickRow(menu, 0, R.id.iv_supermarket_menu_item_add);
        clickRow(menu, 1, R.id.iv_supermarket_menu_item_add);
        clickRow(menu, 0, R.id.iv_supermarket_menu_item_sub);
        // Trace: two adds on row 0 and one on row 1 make 3, and the one remove on row 0 leaves 1 +
        // 1 = 2.
        assertEquals(2, menu.basket.totalNum);
        assertEquals("2", menu.totalNumText.getText().toString());
        assertEquals("￥8.5", menu.totalPriceText.getText().toString());
        assertEquals(View.VISIBLE, menu.basketLayout.getVisibility());
        // The first row's goods is the first basket entry, now down to one unit.
        assertEquals(1, ((GoodsItem) menu.basket.goodsList.get(0)).num);
        // Re-binding row 0 shows 1, so a row takes its count from the basket when it is bound.
        assertEquals("1", ((android.widget.TextView) menu.goodsAdapter.getView(0, null, menu.goodsListView)
                .findViewById(R.id.tv_supermarket_menu_item_num)).getText().toString());

        menu.findViewById(R.id.btn_supermarket_menu_to_basket).performClick();
        // With goods in the basket, the same button now starts BasketActivity for a result instead
        // of showing the empty-basket toast.
        assertEquals(BasketActivity.class.getName(),
                shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void goodsComeInPages() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        // Built directly rather than through openMenu so the first page can be checked before any
        // spinner settling reloads it.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // The first load asks for every campus: a page of 10 of the 12 goods.
        AppTestSupport.waitUntil(() -> menu.areaIds != null && !menu.loadThread.isAlive());
        // total is the server's count of all goods, larger than the ten held after one page.
        assertEquals(12, menu.total);
        assertEquals(10, menu.goods.size());
        // Scrolling to the end loads the next page, then says that all are listed.
        menu.onScroll(menu.goodsListView, 0, 10, 10);
        menu.onScrollStateChanged(menu.goodsListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppTestSupport.waitUntil(() -> !menu.loadThread.isAlive() && menu.goods.size() == 12);
        // With 12 of 12 shown and total reached, the same scroll gesture now only gives the
        // all-loaded toast.
        menu.onScroll(menu.goodsListView, 0, 12, 12);
        menu.onScrollStateChanged(menu.goodsListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("已加载完所有商品", ShadowToast.getTextOfLatestToast());
    }
}
