/*
 * Drives the goods detail screen end to end under Robolectric against the local test server. The
 * menu's first row is clicked, and the intent it starts builds the detail activity. The title is
 * checked at once, but the store name and evaluations are polled for because they arrive later
 * from a background load. Two put-in clicks then update the shared basket, and a click on the
 * store row opens the store screen, whose own load is awaited the same way.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Evaluation;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void goodsDetailWithImagesRemarksAndStore() throws Exception {
        // Resets the singleton basket, as the other supermarket tests do, so goods from earlier
        // tests don't change the count and total checked below.
        Order.getInstance().status = -1;
        AppTestSupport.loginAs("alice@example.com");
        MenuActivity menu = MenuActivityTest.openMenu();
        shadowOf(menu.goodsListView).performItemClick(0);
        Intent open = shadowOf(menu).getNextStartedActivity();

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class, open).setup().get();
        assertEquals("乐事薯片", detail.titleText.getText().toString());
        // Polls rather than asserts because both values are filled only after the asynchronous
        // detail load returns.
        AppTestSupport.waitUntil(() -> "西区小卖部".equals(detail.storeNameText.getText().toString())
                && detail.evaluations.size() == 1);
        assertEquals("大学城西区生活区一楼", detail.storeAddressText.getText().toString());
        assertEquals("原味大包装 75g", detail.introText.getText().toString());
        assertEquals(2, detail.imageAdapter.getCount());
        assertEquals("送得很快，薯片很脆", ((Evaluation) detail.evaluations.get(0)).overallRemark);

        detail.findViewById(R.id.btn_supermarket_goods_detail_put_in).performClick();
        detail.findViewById(R.id.btn_supermarket_goods_detail_put_in).performClick();
        assertEquals("2", detail.totalNumText.getText().toString());
        // 13.0 is two of these goods at 6.5 each; the delta absorbs floating-point rounding in the
        // sum.
        assertEquals(13.0, Order.getInstance().totalPrice, 0.001);
        assertEquals(View.VISIBLE, detail.backButton.getVisibility());

        detail.findViewById(R.id.rlyt_supermarket_goods_detail_store).performClick();
        Intent storeIntent = shadowOf(detail).getNextStartedActivity();
        // The store id travels as a string extra, so it is compared with "11" and not with an int.
        assertEquals("11", storeIntent.getStringExtra("storeId"));
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, storeIntent).setup().get();
        AppTestSupport.waitUntil(() -> "西区小卖部".equals(store.nameView.getText().toString()));
        assertEquals("020-39320011", store.phoneView.getText().toString());
        assertEquals("大学城西区生活区一楼", store.addressView.getText().toString());
        assertEquals("营业到凌晨一点，宿舍楼下送达", store.introView.getText().toString());
        assertEquals(2, store.imageAdapter.getCount());
    }
}
