/*
 * Walks the library account screens against the test server: login validation, then the account
 * pager with current loans and renewals, borrowing history paged by scroll, and reservations with
 * a cancel, plus a second test where a reservation succeeds once and is then refused.
 * LibraryClient.cookieStore is static and holds the login session, so each test clears it first,
 * and later screens and fresh LibraryClient instances rely on it.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;
import java.util.List;
import java.util.Map;
import replacement.CampusLibrary;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryMyselfTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Types the number and password into the login form and clicks commit; the result shows up as
     * a toast or a started activity.
     */
    static void login(LibraryLoginAty login, String no, String psw) {
        ((EditText) login.findViewById(R.id.et_library_loing_userno)).setText(no);
        ((EditText) login.findViewById(R.id.et_library_loing_userpwd)).setText(psw);
        login.findViewById(R.id.btn_library_login_commit).performClick();
    }

    /**
     * Formats the date a number of days from now; the long literal keeps the product from
     * overflowing int, since 40 days is 3,456,000,000 ms, above the int limit of 2,147,483,647.
     */
    static String inDays(int days) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + days * 86400000L));
    }

    /**
     * Adapter items are maps of field names to values.
     */
    static Map row(ListView list, int i) {
        return (Map) list.getAdapter().getItem(i);
    }

    @Test
    public void loginThenLoansRenewHistoryPagesAndReservationCancel() throws Exception {
        // Clears any session left from another test, so the login below is really needed.
        LibraryClient.cookieStore.clear();
        LibraryAty home = Robolectric.buildActivity(LibraryAty.class).setup().get();
        home.moreView.findViewById(R.id.btn_library_myself_login).performClick();
        LibraryLoginAty login = Robolectric.buildActivity(LibraryLoginAty.class, shadowOf(home).getNextStartedActivity()).setup().get();
        login(login, "", "lib1001");
        // The empty number is refused locally with a toast.
        assertEquals("学号不能为空", ShadowToast.getTextOfLatestToast());
        login(login, "3120001001", "wrong");
        // A wrong password comes back from the server, so the toast has to be awaited.
        AppTestSupport.waitUntil(() -> "用户名或密码错误,请重试!".equals(ShadowToast.getTextOfLatestToast()));
        login(login, "3120001001", "lib1001");
        // A successful login starts the account screen; peek leaves the intent in place for the
        // next line.
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent mine = shadowOf(login).getNextStartedActivity();
        LibraryMyselfFragmentAty my = Robolectric.buildActivity(LibraryMyselfFragmentAty.class, mine).setup().get();

        // page 0: current loans with their states; renew two on one list load, and one another reader has reserved
        LibraryBorrowedFragment loans = (LibraryBorrowedFragment) my.fragments.get(0);
        AppTestSupport.waitUntil(() -> loans.adapter.getCount() == 5);
        assertEquals("可续借", row(loans.listView, 0).get("book_state"));
        assertEquals("续满", row(loans.listView, 1).get("book_state"));
        assertEquals("已超期", row(loans.listView, 2).get("book_state"));
        // Row 3 is reserved by another reader, so its renewal is refused.
        loans.adapter.getView(3, null, loans.listView).findViewById(R.id.library_my_borrow_listview_item_renew).performClick();
        AppTestSupport.waitUntil(() -> "本次续借未能成功, 该书已被预约".equals(ShadowToast.getTextOfLatestToast()));
        loans.adapter.getView(0, null, loans.listView).findViewById(R.id.library_my_borrow_listview_item_renew).performClick();
        AppTestSupport.waitUntil(() -> "续借成功".equals(ShadowToast.getTextOfLatestToast()));
        // A renewed loan becomes 续满 and its renew button is hidden.
        assertEquals("续满", row(loans.listView, 0).get("book_state"));
        assertEquals(View.GONE, loans.adapter.getView(0, null, loans.listView)
                .findViewById(R.id.library_my_borrow_listview_item_renew).getVisibility());
        // Resetting the toasts stops the next wait from matching the earlier 续借成功.
        ShadowToast.reset();
        loans.adapter.getView(4, null, loans.listView).findViewById(R.id.library_my_borrow_listview_item_renew).performClick();
        AppTestSupport.waitUntil(() -> "续借成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("续满", row(loans.listView, 4).get("book_state"));
        // A fresh client reuses the static session, so it reads the renewed dates from the server:
        // 40 days out for row 0 and 35 for row 4.
        List reloaded = new LibraryClient().getBorrowedBooks();
        assertEquals(inDays(40), ((Map) reloaded.get(0)).get("return_time"));
        assertEquals(inDays(35), ((Map) reloaded.get(4)).get("return_time"));

        // page 1: history, 10 a page, the next page when scrolled to the end
        my.pager.setCurrentItem(1);
        LibraryBorrowHistoryFragment history = (LibraryBorrowHistoryFragment) my.fragments.get(1);
        AppTestSupport.waitUntil(() -> history.adapter.getCount() == 10);
        history.listView.setSelection(history.listView.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second idle event fires while page 2 is still loading; it must not start another load.
        history.onScrollStateChanged(history.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        history.onScrollStateChanged(history.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // again while loading
        // The count check is >= 12 because a duplicate load would also pass it; the sleep and the
        // exact check below catch such a duplicate.
        AppTestSupport.waitUntil(() -> history.adapter.getCount() >= 12);
        Thread.sleep(1000); // a second loader would have added its copy of page 2 by now
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(12, history.adapter.getCount());
        // The sequence numbers go on across pages, with 11 at position 10.
        assertEquals("11", row(history.listView, 10).get("book_seq"));
        // all 12 of 2 pages are held: the end of the list loads nothing more
        history.listView.setSelection(history.listView.getCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        history.onScrollStateChanged(history.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With both pages held, reaching the end only shows the all-loaded toast.
        assertEquals("已加载完所有数据", ShadowToast.getTextOfLatestToast());

        // page 2: reservations, one cancelled
        my.pager.setCurrentItem(2);
        LibraryReservaFragment reservations = (LibraryReservaFragment) my.fragments.get(2);
        AppTestSupport.waitUntil(() -> reservations.adapter.getCount() == 1);
        assertEquals("算法导论", row(reservations.listView, 0).get("reserverd_bookname"));
        reservations.adapter.getView(0, null, reservations.listView)
                .findViewById(R.id.library_my_reserved_listview_item_cancel).performClick();
        AppTestSupport.waitUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel removes the row from the list and from the server's record for this reader.
        assertEquals(0, reservations.adapter.getCount());
        assertEquals(0, CampusLibrary.reservationsOf("3120001001"));
    }

    @Test
    public void reserveNeedsTheSessionAndStopsAtTheLimit() {
        LibraryClient.cookieStore.clear();
        LibraryLoginAty login = Robolectric.buildActivity(LibraryLoginAty.class).setup().get();
        // Another reader logs in, and the wait lets the session cookie be set before reserving.
        login(login, "3120001002", "lib1002");
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The detail page takes the book id and name as extras.
        Intent intent = new Intent().putExtra("bookID", "0000100003").putExtra("bookname", "Effective Java");
        LibrarySearchDetail detail = Robolectric.buildActivity(LibrarySearchDetail.class, intent).setup().get();
        detail.reservedButton.performClick();
        AppTestSupport.waitUntil(() -> "预约成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Reset, so the refusal toast cannot be confused with the earlier one.
        ShadowToast.reset();
        detail.reservedButton.performClick();
        // Reserving the same book again is refused, either for the reader limit or for an existing
        // reservation.
        AppTestSupport.waitUntil(() -> "预约人数已达上限,或者你已预约!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
