/*
 * Drives the fastfood screens end to end against the test server: promotions, the menu and its
 * add-to-cart taps, a dish's detail page, the cart, order submission and the orders tab, and
 * separately the evaluation page. The cart is the static FastfoodCart.cart list, shared by the
 * menu, cart and submit screens, so the test clears it first. Started activities are not launched
 * by Robolectric, so each next screen is built from the intent the previous one recorded.
 * Submitted orders and remarks are then read back through ShopRoutes to check what the server
 * stored.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodCart;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import replacement.ShopRoutes;

@RunWith(RobolectricTestRunner.class)
public class FastfoodTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Advances the paused main looper by one second, running everything posted within that time,
     * such as the add-to-cart animation.
     */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Finds the adapter position whose ProductInfo has the given name and builds a fresh row view
     * for it, so clicks go to the listeners the adapter binds; a missing dish fails with its name.
     */
    static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProductInfo && name.equals(((ProductInfo) item).getProductName())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void promotionsMenuCartSubmitAndOrders() throws Exception {
        // The order checks below look up this account's orders on the server.
        AppTestSupport.loginAs("alice@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Submitted orders carry this device id, checked at the end of the submit step.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("864000000000002");
        // Static cart state would otherwise carry items over from other tests and break the count
        // and index checks.
        FastfoodCart.cart.clear();
        Fastfood home = Robolectric.buildActivity(Fastfood.class).setup().get();
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.fastfood_hometab_rg);

        PromotionsFragment promotions = (PromotionsFragment) home.fragments.get(0);
        AppTestSupport.waitUntil(() -> promotions.adapter != null);
        assertEquals(1, promotions.adapter.getCount()); // 大学城's running promotion
        // The single promotion is flagged as promotion-allowed.
        assertEquals(1, ((ProductInfo) promotions.adapter.getItem(0)).getPromoAllow());
        // Loading has finished, so the progress dialog must be closed.
        assertFalse(promotions.progressDialog.isShowing());

        tabs.check(R.id.fastfood_tab_menu);
        MenuFragment menu = (MenuFragment) home.fragments.get(1);
        AppTestSupport.waitUntil(() -> menu.adapter != null);
        ListView menuList = (ListView) menu.getView().findViewById(R.id.fastfood_menu_listview);
        assertEquals(4, menuList.getAdapter().getCount());
        // A sold-out dish only raises a toast and adds nothing to the cart.
        row(menuList, "肠粉").findViewById(R.id.fastfood_menu_list_button).performClick();
        assertEquals("快餐已售罄!", ShadowToast.getTextOfLatestToast());
        // Each tap is followed by frames() so its animation ends before the next; two taps on the
        // same dish make one cart line with quantity 2 and a badge reading 2.
        row(menuList, "黄焖鸡米饭").findViewById(R.id.fastfood_menu_list_button).performClick();
        frames(); // the dish flies into the cart
        row(menuList, "黄焖鸡米饭").findViewById(R.id.fastfood_menu_list_button).performClick();
        frames();
        assertEquals("2", Fastfood.orderTextView.getText().toString());
        assertEquals(2, FastfoodCart.cart.get(0).getProductSales());

        // The dish's page: merchant and remarks.
        row(menuList, "黄焖鸡米饭").findViewById(R.id.fastfood_menu_list_layout).performClick();
        Fastfood_menu_detail detail = Robolectric.buildActivity(Fastfood_menu_detail.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil(() -> "杨铭宇黄焖鸡".equals(detail.merchantText.getText().toString()));
        assertEquals("大学城北区美食街", detail.addrText.getText().toString());
        // The detail page lists the dish's one remark.
        assertEquals(1, detail.commentAdapter.getCount());

        tabs.check(R.id.fastfood_tab_cart);
        frames();
        ShoppingCartFragment cart = (ShoppingCartFragment) home.fragments.get(2);
        // Both taps were on one dish, so the cart holds a single line.
        assertEquals(1, cart.shoppingCartAdapter.getCount());
        cart.getView().findViewById(R.id.fastfood_shoppingcart_submit_order_btn).performClick();
        // The submit page is started for a result, so the recorded request also carries the
        // caller's request code.
        ShadowActivity.IntentForResult submitRequest = shadowOf(home).getNextStartedActivityForResult();

        Fastfood_order_submit submit = Robolectric.buildActivity(Fastfood_order_submit.class, submitRequest.intent).setup().get();
        // A five-digit phone number is refused before any request is sent.
        submit.telEdit.setText("12345");
        submit.addrEdit.setText("西一208");
        submit.findViewById(R.id.fastfood_ordersubmit_button).performClick();
        assertEquals("手机号码有误,请输入长号!", ShadowToast.getTextOfLatestToast());
        // An 11-digit number passes; the memo is sent with the order.
        submit.telEdit.setText("13800000001");
        submit.memoEdit.setText("多加饭");
        submit.findViewById(R.id.fastfood_ordersubmit_button).performClick();
        AppTestSupport.waitUntil(submit::isFinishing);
        assertEquals("提交成功,可在订单查看状态", ShadowToast.getTextOfLatestToast());
        // Result code 1 is handed back to the Fastfood screen that started the submit page.
        assertEquals(1, shadowOf(submit).getResultCode());
        // A successful submit empties the shared cart.
        assertEquals(0, FastfoodCart.cart.size());
        List<JSONObject> orders = ShopRoutes.fastfoodOrdersOf("alice@example.com");
        // The last order in the server's list for the account is the one just placed.
        JSONObject placed = orders.get(orders.size() - 1);
        assertEquals(501, placed.getInt("product_id"));
        assertEquals(2, placed.getInt("order_quantity"));
        assertEquals("西一208", placed.getString("order_addr"));
        assertEquals("多加饭", placed.getString("order_memo"));
        // No delivery time was chosen, so the order carries the default text.
        assertEquals("尽快送达", placed.getString("predict_time"));
        assertEquals("864000000000002", placed.getString("device_id"));

        // The orders tab lists both orders and closes its loading dialog.
        tabs.check(R.id.fastfood_tab_orders);
        OrdersFragment ordersTab = (OrdersFragment) home.fragments.get(3);
        AppTestSupport.waitUntil(() -> ordersTab.orderAdapter != null);
        // One order existed before, plus the one just placed.
        assertEquals(2, ordersTab.orderAdapter.getCount());
        assertFalse(ordersTab.loadingDialog.isShowing());

        // A second dish tapped while the first still flies: each lands in the cart once.
        row(menuList, "麻辣香锅").findViewById(R.id.fastfood_menu_list_button).performClick();
        // Tapped without running frames() in between, so the second dish is added while the first
        // animation is still pending.
        row(menuList, "烧腊饭").findViewById(R.id.fastfood_menu_list_button).performClick();
        frames();
        assertEquals(2, FastfoodCart.cart.size());
        // Cart lines keep the order of the taps.
        assertEquals("麻辣香锅", FastfoodCart.cart.get(0).getProductName());
    }

    @Test
    public void evaluateOrderAndFailure() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        // Both ids are passed as string extras.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Fastfood_order_evaluate.class)
                .putExtra("product_id", "502").putExtra("order_id", "8002");
        Fastfood_order_evaluate evaluate = Robolectric.buildActivity(Fastfood_order_evaluate.class, open).setup().get();
        evaluate.contentEdit.setText("好吃");
        evaluate.findViewById(R.id.fastfood_order_evaluate_submit).performClick();
        // Two characters are too short, so the page refuses before checking the rating.
        assertEquals("内容太短!", ShadowToast.getTextOfLatestToast());
        evaluate.contentEdit.setText("香锅很入味，分量足");
        evaluate.findViewById(R.id.fastfood_order_evaluate_submit).performClick();
        // Long enough content still needs a star rating above zero.
        assertEquals("还没进行星级评价!", ShadowToast.getTextOfLatestToast());
        ((android.widget.RatingBar) evaluate.findViewById(R.id.fastfood_order_evaluate_rating)).setRating(4.5f);
        evaluate.findViewById(R.id.fastfood_order_evaluate_submit).performClick();
        AppTestSupport.waitUntil(evaluate::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        // The server keeps the remark under product 502 with the half-star rating intact.
        JSONObject remark = ShopRoutes.fastfoodRemarksOf(502).get(0);
        assertEquals(4.5, remark.getDouble("evaluate"), 0.01);
        assertEquals("香锅很入味，分量足", remark.getString("remark"));

        // Someone else's order can't be evaluated: the page stays with the failure message.
        Intent other = new Intent(RuntimeEnvironment.getApplication(), Fastfood_order_evaluate.class)
                .putExtra("product_id", "501").putExtra("order_id", "8001");
        Fastfood_order_evaluate refused = Robolectric.buildActivity(Fastfood_order_evaluate.class, other).setup().get();
        refused.contentEdit.setText("这不是我的订单");
        ((android.widget.RatingBar) refused.findViewById(R.id.fastfood_order_evaluate_rating)).setRating(3f);
        refused.findViewById(R.id.fastfood_order_evaluate_submit).performClick();
        // The wait is on the loading dialog, not on finishing, because a refused evaluation leaves
        // the page open.
        AppTestSupport.waitUntil(() -> !refused.loadingDialog.isShowing());
        assertEquals("评价失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(!refused.isFinishing());
    }
}
