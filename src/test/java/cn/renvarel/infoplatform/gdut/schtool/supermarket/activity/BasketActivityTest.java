/*
 * Checks the supermarket basket screen, which reads the shared Order singleton that putIn fills.
 * Row buttons change an item's num and the shown total, and frame lets the list redraw. The note
 * screen is requested with code 98 and checkout with code 100; their results are delivered by hand
 * with receiveResult. Each test sets the order status to -1 before filling the basket and building
 * the screen.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Order;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasketActivityTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** Puts goods into the shared basket as the menu's + button does. */
    static GoodsItem putIn(String id, String name, double price, int campusId, int num) {
        Order cart = Order.getInstance();
        GoodsItem item = new GoodsItem();
        item.id = id;
        item.name = name;
        item.price = price;
        item.campusId = campusId;
        item.num = num;
        cart.goodsList.add(item);
        cart.totalNum += num;
        cart.totalPrice += num * price;
        return item;
    }

    /** Lets the list lay its rows out again. */
    static void frame() {
        // Advances the main looper clock by 100 ms so that posted layout work runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void countsNotesTotalAndCheckout() {
        Order.getInstance().status = -1;
        GoodsItem chips = putIn("101", "乐事薯片", 6.5, 1, 2);
        putIn("103", "可口可乐", 3.0, 1, 0); // added and taken away again in the menu
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // The zero-quantity cola is left out of the adapter, so one row shows, and the total is 2
        // × 6.5 = 13.0.
        assertEquals(1, basket.adapter.getCount());
        assertEquals("13.0", basket.totalPriceView.getText().toString());

        View row = basket.adapter.getView(0, null, basket.listView);
        // The + button raises the chips to 3, so the total becomes 3 × 6.5 = 19.5.
        row.findViewById(R.id.iv_supermarket_basket_item_add).performClick();
        frame();
        assertEquals(3, chips.num);
        assertEquals("19.5", basket.totalPriceView.getText().toString());

        // The note screen returns the note for the row.
        row.findViewById(R.id.btn_supermarket_basket_item_note).performClick();
        ShadowActivity.IntentForResult noteRequest = shadowOf(basket).getNextStartedActivityForResult();
        assertEquals(98, noteRequest.requestCode);
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, noteRequest.intent).setup().get();
        note.contentEdit.setText("不要辣");
        note.ackButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(note).getResultCode());
        // The note result is written back onto the row's item, and a freshly rendered row shows
        // the note as its button text.
        shadowOf(basket).receiveResult(noteRequest.intent, Activity.RESULT_OK, shadowOf(note).getResultIntent());
        assertEquals("不要辣", chips.note);
        assertEquals("不要辣", ((TextView) basket.adapter.getView(0, null, basket.listView)
                .findViewById(R.id.btn_supermarket_basket_item_note)).getText().toString());

        basket.checkoutButton.performClick();
        ShadowActivity.IntentForResult commit = shadowOf(basket).getNextStartedActivityForResult();
        assertEquals(OrderCommitActivity.class.getName(), commit.intent.getComponent().getClassName());
        assertEquals(100, commit.requestCode);
        // Checkout sets a 17-digit order number before the commit screen starts.
        assertTrue(basket.order.orderNo.matches("\\d{17}"));
        // A committed order closes the basket with OK.
        shadowOf(basket).receiveResult(commit.intent, Activity.RESULT_OK, new Intent());
        assertTrue(basket.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(basket).getResultCode());
    }

    @Test
    public void emptiedBasketIsNotCheckedOut() {
        Order.getInstance().status = -1;
        GoodsItem chips = putIn("101", "乐事薯片", 6.5, 1, 1);
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // The - button drops the chips from 1 to 0 and the total to 0.0, so checkout only shows a
        // toast and starts no commit screen.
        basket.adapter.getView(0, null, basket.listView).findViewById(R.id.iv_supermarket_basket_item_sub).performClick();
        frame();
        assertEquals(0, chips.num);
        assertEquals("0.0", basket.totalPriceView.getText().toString());
        basket.checkoutButton.performClick();
        assertEquals("购物篮没东西喔，买买买~", ShadowToast.getTextOfLatestToast());
    }
}
