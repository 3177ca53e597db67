/*
 * Walks one user's orders from the personal center through cancel, remind, order detail and
 * evaluation, then checks how paging behaves during a refresh. Each step is checked in two places.
 * On screen, the check uses rows bound fresh from the fragment's adapter. On the server, it uses
 * ShopRoutes.ordersOf, which serverOrder filters by id. Order lists are fragments inside
 * OrderActivity, each loading on its own loadThread, so the tests wait for the list size and for
 * the thread to end before reading rows. Detail and evaluation screens are started for results,
 * and the test hands those results on itself to keep the chain going.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import replacement.ShopRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * get() throws if no order has this id, so a missing order fails the test at the lookup.
     */
    static JSONObject serverOrder(String id) {
        return ShopRoutes.ordersOf("alice@example.com").stream().filter(o -> o.optString("order_id").equals(id)).findFirst().get();
    }

    /**
     * Binds a new row at the position on each call, so the view reflects the current order state
     * and not an earlier binding.
     */
    static TextView rowView(OrderListFragment list, int position, int id) {
        return (TextView) list.orderAdapter.getView(position, null, list.listView).findViewById(id);
    }

    @Test
    public void myOrdersCancelRemindDetailAndEvaluate() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals("Alice", center.userView.getText().toString());
        center.ordersLayout.performClick();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                shadowOf(center).getNextStartedActivity()).setup().get();
        OrderListFragment all = (OrderListFragment) orders.fragments.get(0);
        // Rows are newest first: 9004 heads the list, while the rows used below hold 9003 at
        // position 1 and 9002 at position 2.
        AppTestSupport.waitUntil(() -> all.orders.size() == 3 && !all.loadThread.isAlive());
        assertEquals("9004", ((Order) all.orders.get(0)).orderId);
        assertEquals("待确认", rowView(all, 2, R.id.tv_supermarket_order_item_status).getText().toString());
        assertEquals("配送中", rowView(all, 1, R.id.tv_supermarket_order_item_status).getText().toString());

        // Cancel the unconfirmed order, remind the one on its way.
        rowView(all, 2, R.id.btn_supermarket_order_item_cancel).performClick();
        AppTestSupport.waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        // Cancelling writes order_status 6 on the server record.
        assertEquals(6, serverOrder("9002").getInt("order_status"));
        rowView(all, 1, R.id.btn_supermarket_order_item_operate).performClick();
        AppTestSupport.waitUntil(() -> "催单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, serverOrder("9003").getInt("is_remind"));
        // The operate button's label changes once the remind has succeeded.
        assertEquals("已催", rowView(all, 1, R.id.btn_supermarket_order_item_operate).getText().toString());

        // The 待评价 tab holds the finished order that has no evaluation yet.
        orders.tabs[4].performClick();
        assertEquals(4, orders.pager.getCurrentItem());
        OrderListFragment toRate = (OrderListFragment) orders.fragments.get(4);
        AppTestSupport.waitUntil(() -> toRate.orders.size() == 1 && !toRate.loadThread.isAlive());
        shadowOf(toRate.listView).performItemClick(0);
        ShadowActivity.IntentForResult detailRequest = shadowOf(orders).getNextStartedActivityForResult();
        // 108 is the request code the list uses when opening an order detail, so a result will
        // come back under it.
        assertEquals(108, detailRequest.requestCode);

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailRequest.intent).setup().get();
        AppTestSupport.waitUntil(() -> "大学城西一208".equals(detail.addressView.getText().toString()));
        assertEquals("农夫山泉", detail.goodsNameView.getText().toString());
        assertEquals("2份", detail.goodsNumView.getText().toString());
        assertEquals("待评价", detail.statusView.getText().toString());
        detail.operateButton.performClick();
        // On an order still to be rated, the operate button opens the evaluation editor for a
        // result.
        ShadowActivity.IntentForResult rateRequest = shadowOf(detail).getNextStartedActivityForResult();

        EvaluationEditActivity rate = Robolectric.buildActivity(EvaluationEditActivity.class, rateRequest.intent).setup().get();
        rate.goodsRating.setRating(4);
        rate.speedRating.setRating(5);
        rate.attitudeRating.setRating(3);
        rate.contentEdit.setText("水很新鲜");
        rate.commitButton.performClick();
        // The commit is sent in the background and the editor finishes on success, so polling
        // isFinishing waits for the server's reply.
        AppTestSupport.waitUntil(rate::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject rated = serverOrder("9004");
        assertEquals(1, rated.getInt("is_evaluate"));
        assertEquals(4.0, rated.getDouble("product_evaluate"), 0.01);
        assertEquals("水很新鲜", rated.getString("overall_remark"));

        // The editor's result is handed to the detail screen by hand. Its status text changes at
        // once, but the ratings show only after a later load, hence the wait on the speed rating.
        shadowOf(detail).receiveResult(rateRequest.intent, Activity.RESULT_OK, new Intent());
        assertEquals("已评价", detail.statusView.getText().toString());
        AppTestSupport.waitUntil(() -> detail.speedRating.getRating() == 5f);
        assertEquals(4f, detail.goodsRating.getRating(), 0.01);
    }

    @Test
    public void refreshWhileALaterPageLoadsShowsTheFirstPage() throws Exception {
        // Carol has eleven orders: page 0 holds ten, page 1 the eleventh.
        JSONArray rows = new JSONArray();
        // Eleven rows are one more than a page of ten, so a page 1 exists.
        for (int i = 0; i < 11; i++) {
            rows.put(new JSONObject().put("order_sn", "carol-" + i).put("product_id", "104").put("user_no", "carol@example.com")
                    .put("user_tel", "13800000003").put("order_addr", "北一303").put("order_quantity", 1)
                    .put("order_unitprice", 2.0).put("total_price", 2.0));
        }
        // Inserts the orders on the test server before login, through the same request helper the
        // app uses.
        new HttpRequester().post(new String[] {"orderArr"}, new String[] {rows.toString()},
                "http://shop-api.example/index.php/supper_c/insertOrderV2");
        AppTestSupport.loginAs("carol@example.com");
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        OrderListFragment all = (OrderListFragment) orders.fragments.get(0);
        AppTestSupport.waitUntil(() -> all.orders.size() == 10 && !all.loadThread.isAlive());
        // Kept so the end of the test can check that the refresh lands back on the first page.
        String newest = ((Order) all.orders.get(0)).orderId;

        // Scrolled onto the footer, page 1 loads; a pull to refresh comes meanwhile.
        all.onScroll(all.listView, 1, 10, 11);
        all.onScrollStateChanged(all.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        all.reload();
        // Ten rows with page 1 mean the later page's rows were not appended after the refresh,
        // which would have made eleven.
        AppTestSupport.waitUntil(() -> all.orders.size() == 10 && all.page == 1 && !all.loadThread.isAlive());
        assertEquals(newest, ((Order) all.orders.get(0)).orderId);
    }
}
