/*
 * Follows an order from a prepared basket to the server. The commit screen first refuses to submit
 * without delivery info; the address chooser and editor then create an address, whose result the
 * test passes back by hand. Next, an item from another campus is added to trigger the campus
 * check, then removed before the real submit. Finally, the submitted rows are read from the test
 * server and matched field by field. Phone-state permission and a fixed device id are set first,
 * and that id must come back as device_id.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.Spinner;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Address;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import java.time.Duration;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import replacement.ShopRoutes;

@RunWith(RobolectricTestRunner.class)
public class OrderCommitActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Touches the spinner (which marks the choice as made) and picks the option with this text. */
    static void choose(Spinner spinner, String option) {
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Every matching position is selected in turn, so if option texts repeat, the last match
        // stays selected.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (option.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        // Selection callbacks run on the main looper; idling 100 ms delivers them before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(option, spinner.getSelectedItem());
    }

    @Test
    public void orderReachesServerWithItemsAndChosenAddress() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("864000000000001");
        Order.getInstance().status = -1;
        // Two units on campus 1 with a note; the note must reach the server as order_memo and the
        // count as order_quantity.
        BasketActivityTest.putIn("101", "乐事薯片", 6.5, 1, 2).note = "不要辣";
        BasketActivityTest.putIn("103", "可口可乐", 3.0, 1, 1);
        // A fixed orderNo makes the serial numbers predictable: each row's order_sn is this value
        // with the item's position appended, so position 0 gives "202403010000000010".
        Order.getInstance().orderNo = "20240301000000001";

        OrderCommitActivity commit = Robolectric.buildActivity(OrderCommitActivity.class).setup().get();
        // Waits for the booking options to load and the loading dialog to close; the first option
        // stays selected by default.
        AppTestSupport.waitUntil(() -> commit.bookingSpinner.getCount() > 0 && !commit.loadingDialog.isShowing());
        assertEquals("尽快送达", commit.bookingSpinner.getSelectedItem());
        commit.submitButton.performClick();
        assertEquals("请先选择配送信息", ShadowToast.getTextOfLatestToast());

        // No saved address yet: the chooser's last row opens the editor.
        commit.changeButton.performClick();
        ShadowActivity.IntentForResult chooseRequest = shadowOf(commit).getNextStartedActivityForResult();
        ActivityController<DistributionChooseActivity> chooser =
                Robolectric.buildActivity(DistributionChooseActivity.class, chooseRequest.intent).setup();
        // The adapter counts 0 saved addresses, yet position 0 still exists as the row that opens
        // the editor.
        assertEquals(0, chooser.get().adapter.getCount());
        shadowOf(chooser.get().listView).performItemClick(0);
        Intent editIntent = shadowOf(chooser.get()).getNextStartedActivity();
        assertEquals("add", editIntent.getStringExtra("action"));
        // Paused so the later resume refreshes the chooser and picks up the newly saved address.
        chooser.pause();

        DistributionEditActivity edit = Robolectric.buildActivity(DistributionEditActivity.class, editIntent).setup().get();
        // The campus list loads asynchronously; three campuses must be present before choosing.
        AppTestSupport.waitUntil(() -> edit.campusAdapter != null && edit.campusAdapter.getCount() == 3);
        choose(edit.campusSpinner, "大学城");
        choose(edit.areaSpinner, "西区");
        choose(edit.buildingSpinner, "西一");
        edit.floorEdit.setText("208");
        // Ten digits, so the 11-digit check rejects it on the next click.
        edit.phoneEdit.setText("1380000000");
        edit.commitButton.performClick();
        assertEquals("请填写11位有效联系电话", ShadowToast.getTextOfLatestToast());
        edit.phoneEdit.setText("13800000001");
        edit.commitButton.performClick();
        assertTrue(edit.isFinishing());

        chooser.resume();
        // After the resume, the saved address is listed.
        assertEquals(1, chooser.get().adapter.getCount());
        shadowOf(chooser.get().listView).performItemClick(0);
        // Picking the address sets result code 99, which the test relays to the commit screen
        // because these separately built activities aren't linked.
        assertEquals(99, shadowOf(chooser.get()).getResultCode());
        shadowOf(commit).receiveResult(chooseRequest.intent, 99, shadowOf(chooser.get()).getResultIntent());
        assertEquals("大学城西一208", commit.addressView.getText().toString());
        assertEquals("13800000001", commit.telephoneView.getText().toString());

        // Goods of another campus can't go to this address.
        GoodsItem far = BasketActivityTest.putIn("201", "卫龙辣条", 5.0, 2, 1);
        commit.submitButton.performClick();
        assertEquals("有商品不在配送校区..", ShadowToast.getTextOfLatestToast());
        // Taken straight out of the goods list so that the final submit holds only the first two
        // items.
        Order.getInstance().goodsList.remove(far);

        commit.submitButton.performClick();
        AppTestSupport.waitUntil(commit::isFinishing);
        // 2 counts the basket entries, not the three units they hold.
        assertEquals("下单成功，共2件商品", ShadowToast.getTextOfLatestToast());
        List<JSONObject> orders = ShopRoutes.ordersOf("carol@example.com");
        JSONObject chips = orders.stream().filter(o -> o.optString("order_sn").equals("202403010000000010")).findFirst().get();
        assertEquals("101", chips.getString("product_id"));
        assertEquals(2, chips.getInt("order_quantity"));
        assertEquals("不要辣", chips.getString("order_memo"));
        assertEquals("大学城西一208", chips.getString("order_addr"));
        assertEquals("大学城", chips.getString("order_addr_campus"));
        assertEquals("西区", chips.getString("order_addr_district"));
        assertEquals("西一", chips.getString("order_addr_domitory"));
        assertEquals("13800000001", chips.getString("user_tel"));
        assertEquals("尽快送达", chips.getString("predict_time"));
        assertEquals("864000000000001", chips.getString("device_id"));
        // A new order is stored with order_status 1.
        assertEquals(1, chips.getInt("order_status"));
        JSONObject cola = orders.stream().filter(o -> o.optString("order_sn").equals("202403010000000011")).findFirst().get();
        assertEquals("103", cola.getString("product_id"));
        // The basket that was sent is closed; the next one is empty.
        assertEquals(0, Order.getInstance().goodsList.size());
    }
}
