/*
 * Searches from the menu. The search button opens a dialog activity, where an empty keyword only
 * closes it and a keyword with a campus starts SearchResultAty. The result screen loads on its own
 * thread and shares the basket singleton with the menu, so its add button counts in
 * Order.getCart().
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAtyTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void keywordOnACampus() throws Exception {
        Order.getInstance().status = -1;
        AppTestSupport.loginAs("alice@example.com");
        MenuActivity menu = MenuActivityTest.openMenu();
        menu.findViewById(R.id.ibtn_supermarket_menu_search).performClick();
        Intent dialogIntent = shadowOf(menu).getNextStartedActivity();

        // An empty keyword just closes the dialog.
        SupermaketSearchDialogAty empty = Robolectric.buildActivity(SupermaketSearchDialogAty.class, dialogIntent).setup().get();
        // Three campus options, matching the three areaIds the menu loaded.
        assertEquals(3, empty.campusSpinner.getCount());
        empty.searchButton.performClick();
        assertTrue(empty.isFinishing());
        // Finishing with no next intent shows that nothing was searched.
        assertNull(shadowOf(empty).getNextStartedActivity());

        // A second dialog is built from the same intent because the first one has finished.
        SupermaketSearchDialogAty dialog = Robolectric.buildActivity(SupermaketSearchDialogAty.class, dialogIntent).setup().get();
        dialog.keywordInput.setText("可乐");
        assertEquals("搜索", dialog.searchButton.getText().toString());
        dialog.campusSpinner.setSelection(2); // 东风路
        dialog.searchButton.performClick();
        Intent resultIntent = shadowOf(dialog).getNextStartedActivity();
        // Spinner position 2 arrives as campusId 3.
        assertEquals(3, resultIntent.getIntExtra("campusId", 0));

        SearchResultAty results = Robolectric.buildActivity(SearchResultAty.class, resultIntent).setup().get();
        // page reaching 1 marks the first page of results as loaded.
        AppTestSupport.waitUntil(() -> results.page == 1 && !results.loadThread.isAlive());
        assertEquals("搜索结果1个", results.titleView.getText().toString());
        assertEquals("百事可乐", ((GoodsItem) results.goodsList.get(0)).name);

        // Added from the results, the goods go into the shared basket.
        results.goodsAdapter.getView(0, null, results.menuListView)
                .findViewById(R.id.iv_supermarket_menu_item_add).performClick();
        // getCart is the same basket the menu fills; one item added gives a total of 1 at 3.0.
        assertEquals(1, Order.getCart().totalNum);
        assertEquals("￥3.0", results.totalPriceView.getText().toString());
        results.findViewById(R.id.btn_supermarket_menu_to_basket).performClick();
        assertEquals(BasketActivity.class.getName(),
                shadowOf(results).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
