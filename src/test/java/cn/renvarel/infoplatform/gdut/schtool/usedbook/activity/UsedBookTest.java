/*
 * Three used-book scenarios run against the test server, and InfoRoutes is read to check what the
 * server holds. Browsing shows ten books first and the rest after a scroll to the end. The
 * scenario then searches by ISBN and by name, opens a detail, and opens its cover at full size.
 * Publishing as a logged-in user passes through field checks, an ISBN lookup, price and a camera
 * photo, then checks the stored record and the market's refresh on result code 603. The manage
 * list refuses a delete with nothing checked, then deletes a checked book. Each screen is built
 * from the intent that the previous screen's shadow recorded.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.pick;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rowText;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.rows;
import static cn.renvarel.infoplatform.gdut.schtool.InfoScreens.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.InfoRoutes;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsedBookTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The market pages in on scroll; the search form finds a book by ISBN or name; the detail shows the seller and
     *  the cover, which opens full size. */
    @Test
    public void marketSearchDetailAndCover() {
        UsedBookAty market = Robolectric.buildActivity(UsedBookAty.class).setup().get();
        ListView books = (ListView) market.findViewById(R.id.lv_usedbook);
        // The first page holds ten rows; scrolling to the end loads more, and the wait compares
        // the count with every book the server stores.
        AppTestSupport.waitUntil(() -> rows(books) == 10);
        scrollToEnd(books);
        AppTestSupport.waitUntil(() -> rows(books) == InfoRoutes.all("usedbooks").size());
        // The book is found by name, not by position, because row order follows the server's
        // listing.
        for (int i = 0; i < rows(books); i++) {
            if ("Java编程思想".equals(rowText(books, i, R.id.usedbook_item_bookname))) {
                assertEquals("10.0 元", rowText(books, i, R.id.usedbook_item_fee));
            }
        }

        market.findViewById(R.id.usedbook_title_search_topic).performClick();
        UsedbookSearchAty form = Robolectric.buildActivity(UsedbookSearchAty.class,
                shadowOf(market).getNextStartedActivityForResult().intent).setup().get();
        // This selects ISBN as the search kind before the number is typed.
        form.findViewById(R.id.llyt_usedbook_bookisbn).performClick();
        ((EditText) form.findViewById(R.id.searchbook_autotv)).setText("9787111213826");
        form.findViewById(R.id.search_btn).performClick();
        UsedbookSearchResultAty results = Robolectric.buildActivity(UsedbookSearchResultAty.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ListView found = (ListView) results.findViewById(R.id.lv_usedbook);
        // Results load asynchronously; exactly one book matches this ISBN.
        AppTestSupport.waitUntil(() -> rows(found) == 1);
        assertEquals("Java编程思想", rowText(found, 0, R.id.usedbook_item_bookname));
        assertEquals("10.0 元", rowText(found, 0, R.id.usedbook_item_fee));

        shadowOf(found).performItemClick(0);
        UsedBookDetailAty detail = Robolectric.buildActivity(UsedBookDetailAty.class,
                shadowOf(results).getNextStartedActivity()).setup().get();
        // The detail fills in after its request returns, so the wait is on the nickname. The phone
        // line then shows the long and short numbers joined with " / ".
        AppTestSupport.waitUntil(() -> "Alice".equals(text(detail, R.id.usedbook_detail_nickname_tv)));
        assertEquals("13900000000 / 660000", text(detail, R.id.usedbook_detail_phone_tv));
        assertEquals("东1栋100", text(detail, R.id.usedbook_detail_address_tv));
        assertNotNull(((android.widget.ImageView) detail.findViewById(R.id.usedbook_detail_iv)).getDrawable());
        detail.findViewById(R.id.usedbook_detail_iv).performClick();
        UsedbookImageDetailAty cover = Robolectric.buildActivity(UsedbookImageDetailAty.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The full-size screen shows a progress dialog while the image loads, and its dismissal
        // marks the end of the load.
        AppTestSupport.waitUntil(() -> !cover.progressDialog.isShowing());
        assertNotNull(cover.imageView.getDrawable());

        // Built without an intent and without tapping the ISBN option, the form searches by name,
        // which the search type "1" confirms.
        UsedbookSearchAty byName = Robolectric.buildActivity(UsedbookSearchAty.class).setup().get();
        ((EditText) byName.findViewById(R.id.searchbook_autotv)).setText("数据");
        byName.findViewById(R.id.search_btn).performClick();
        Intent nameSearch = shadowOf(byName).getNextStartedActivity();
        assertEquals("1", nameSearch.getStringExtra("searchtype"));
        UsedbookSearchResultAty named = Robolectric.buildActivity(UsedbookSearchResultAty.class, nameSearch).setup().get();
        ListView namedList = (ListView) named.findViewById(R.id.lv_usedbook);
        AppTestSupport.waitUntil(() -> rows(namedList) == 1);
        assertEquals("数据结构", rowText(namedList, 0, R.id.usedbook_item_bookname));
    }

    /** Publishing checks name, contact and ISBN, fills the book from the ISBN lookup, sends kind, price and photo;
     *  the book then heads the market. */
    @Test
    public void publishLookedUpBookWithPhoto() throws Exception {
        // The logged-in user's profile supplies the phone number that the publish form shows
        // already filled in.
        AppTestSupport.loginAs("bob@example.com");
        // Mounted external storage gives the camera capture a place for its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The controller is kept so the market can be paused and resumed around the result it
        // receives at the end.
        ActivityController<UsedBookAty> marketController = Robolectric.buildActivity(UsedBookAty.class).setup();
        UsedBookAty market = marketController.get();
        market.findViewById(R.id.usedbook_title_add_topic).performClick();
        Intent forResult = shadowOf(market).getNextStartedActivityForResult().intent;
        ActivityController<UsedBookPublicAty> controller = Robolectric.buildActivity(UsedBookPublicAty.class, forResult).setup();
        UsedBookPublicAty publish = controller.get();
        assertEquals("13800000002", text(publish, R.id.usedbook_publish_phonenumber));

        // The empty name is refused first, before any other field is checked.
        publish.findViewById(R.id.usedbook_publish_commit).performClick();
        assertEquals("书名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.usedbook_publish_name)).setText("某书");
        // Clearing all three contact fields triggers the rule that at least one of them must be
        // filled.
        for (int id : new int[] {R.id.usedbook_publish_phonenumber, R.id.usedbook_publish_shortnumber, R.id.usedbook_publish_qq}) {
            ((EditText) publish.findViewById(id)).setText("");
        }
        publish.findViewById(R.id.usedbook_publish_commit).performClick();
        assertEquals("长号,短号和qq必须填写其中之一", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.usedbook_publish_qq)).setText("10002");
        ((EditText) publish.findViewById(R.id.usedbook_publish_isbn)).setText("1234");
        // "1234" is not a valid ISBN, so a dialog asks before sending; its negative button
        // cancels, and nothing is sent.
        publish.findViewById(R.id.usedbook_publish_commit).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // ISBN not valid: asks before sending
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        publish.findViewById(R.id.usedbook_publish_getisbn_btn).performClick();
        Intent scan = shadowOf(publish).getNextStartedActivityForResult().intent;
        // Results are fed straight to the form as if they came from the scanner: this number has
        // no lookup data, and the next one fills the fields.
        shadowOf(publish).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "9787302123453"));
        AppTestSupport.waitUntil(() -> "找不到资料哦,请人工输入".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(publish).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "9787111000099"));
        AppTestSupport.waitUntil(() -> "自动查找成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("设计模式", text(publish, R.id.usedbook_publish_name));
        // The author line lists each name followed by two spaces, as the assertion shows.
        assertEquals("Erich Gamma  Richard Helm  ", text(publish, R.id.usedbook_publish_author));
        assertEquals("9787111000099", text(publish, R.id.usedbook_publish_isbn));

        // Choosing spinner item 1 enables the fee field, and the test waits for that before typing
        // a price.
        publish.findViewById(R.id.llyt_usedbook_add_require).performClick();
        ((Spinner) publish.findViewById(R.id.usedbook_publish_isfree)).setSelection(1);
        AppTestSupport.waitUntil(() -> publish.findViewById(R.id.usedbook_publish_fee).isEnabled());
        ((EditText) publish.findViewById(R.id.usedbook_publish_fee)).setText("15");
        publish.findViewById(R.id.usedbook_publish_img_iv).performClick();
        // pick chooses the first item of the photo-source dialog, the camera.
        pick(0); // 拍照上传
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        // A real JPEG is written at the URI the camera intent names, so the form has a photo to
        // read when the result arrives.
        ImageIO.write(new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB), "jpg",
                new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        // Pausing and resuming around the result mirrors an activity returning from the camera
        // app.
        controller.pause();
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        ((EditText) publish.findViewById(R.id.usedbook_publish_qq)).setText("10002");

        publish.findViewById(R.id.usedbook_publish_commit).performClick();
        // Sending is asynchronous; on success the form toasts and finishes with result code 603.
        AppTestSupport.waitUntil(publish::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(603, shadowOf(publish).getResultCode());
        // The stored record shows kind "2", the fee with " 元" appended, the publishing user and a
        // cover.
        JSONObject book = InfoRoutes.find("usedbooks", "ub_isbn", "9787111000099").get(0);
        assertEquals("2", book.getString("ub_type"));
        assertEquals("15 元", book.getString("ut_fee"));
        assertEquals("bob@example.com", book.getString("user_no"));
        assertTrue(book.getBoolean("has_cover"));

        marketController.pause();
        // The market receives the 603 result and reloads, so the new book heads the list.
        shadowOf(market).receiveResult(forResult, 603, shadowOf(publish).getResultIntent());
        marketController.resume();
        ListView books = (ListView) market.findViewById(R.id.lv_usedbook);
        AppTestSupport.waitUntil(() -> rows(books) > 0 && "设计模式".equals(rowText(books, 0, R.id.usedbook_item_bookname)));
    }

    /** My shared books: nothing checked is refused; a checked book is deleted on the server and from the list. */
    @Test
    public void myBooksDeleteChecked() throws Exception {
        AppTestSupport.loginAs("carol@example.com");
        // Type "1" opens the list of books the user has for sale, as the title check confirms.
        UsedBookManageListAty mine = Robolectric.buildActivity(UsedBookManageListAty.class,
                new Intent().putExtra("type", "1")).setup().get();
        assertEquals("我发布的出售", text(mine, R.id.tv_usedbook_manage_title));
        ListView list = (ListView) mine.findViewById(R.id.lv_usedbook_manage_list);
        // getChildCount counts the row views laid out, so the wait ends once all four rows are on
        // screen.
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 4);
        // With nothing checked, the delete button only shows a toast.
        mine.findViewById(R.id.usedbook_title_right_button_layout).performClick();
        assertEquals("亲,您没有选择任何条目哦!", ShadowToast.getTextOfLatestToast());
        String last = rowText(list, 3, R.id.usedbook_manage_name);
        assertEquals("高等数学", last);
        // Clicking a row checks it; the next delete press then asks for confirmation.
        shadowOf(list).performItemClick(3);
        mine.findViewById(R.id.usedbook_title_right_button_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the success toast is shown and the list has dropped to three rows,
        // and the server no longer holds the book.
        AppTestSupport.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 3);
        assertTrue(InfoRoutes.find("usedbooks", "ub_bookname", "高等数学").isEmpty());
        mine.findViewById(R.id.usedbook_title_left_button_layout).performClick();
        // The back button finishes the screen with result code 401.
        assertEquals(401, shadowOf(mine).getResultCode());
    }
}
