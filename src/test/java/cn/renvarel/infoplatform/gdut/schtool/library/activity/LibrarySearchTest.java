/*
 * Drives the library screens end to end under Robolectric, against the local server that is
 * started once for the class. A keyword and a campus are typed into the home screen, and the
 * intent that screen records becomes a result list. A row of that list opens the detail screen,
 * and the detail screen's favourite button fills the local favourites screen. Each screen is built
 * from the intent its predecessor recorded, so the clicks must run in this order.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;
import java.util.Map;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibrarySearchTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * campus is a spinner position; 0 and 3 are used below. getNextStartedActivity consumes the
     * recorded intent, so each call sees only what this click started, and null means no screen
     * was opened.
     */
    static LibrarySearchList search(LibraryAty home, String keyword, int campus) {
        ((EditText) home.findViewById(R.id.et_library_search)).setText(keyword);
        ((Spinner) home.findViewById(R.id.spin_library_school)).setSelection(campus);
        home.findViewById(R.id.btn_library_search_commit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // setup runs create, start and resume, but the list may still be empty when it returns, so
        // callers wait on its row count.
        return intent == null ? null : Robolectric.buildActivity(LibrarySearchList.class, intent).setup().get();
    }

    @Test
    public void searchByCampusThenDetailWithCopiesAndShelfThenFavourites() {
        // Clearing the client's cookies starts the run signed out, which the reserve attempt
        // further down relies on to get its refusal toast.
        LibraryClient.cookieStore.clear();
        LibraryAty home = Robolectric.buildActivity(LibraryAty.class).setup().get();
        // Whitespace-only text counts as empty, so no activity starts and search returns null.
        assertNull(search(home, "  ", 0));
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());

        LibrarySearchList none = search(home, "量子力学", 0);
        // The returned screen is not inspected; only its no-result toast is waited for.
        AppTestSupport.waitUntil(() -> "搜索不到结果".equals(ShadowToast.getTextOfLatestToast()));

        LibrarySearchList longdong = search(home, "java", 3);
        AppTestSupport.waitUntil(() -> longdong.getListView().getCount() == 2);
        LibrarySearchList all = search(home, "Java", 0);
        AppTestSupport.waitUntil(() -> all.getListView().getCount() == 10); // the first page of 11
        ListView list = all.getListView();
        assertEquals("Java编程思想", ((Map) list.getAdapter().getItem(0)).get("bookname"));

        // Passing the row view, position 0 and id 0 fires the list's item listener, which records
        // the detail intent on the result screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LibrarySearchDetail detail = Robolectric.buildActivity(LibrarySearchDetail.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        // Both the two holding rows and the floor text may still be empty after setup, so both are
        // waited for together.
        AppTestSupport.waitUntil(() -> detail.bookListLayout.getChildCount() == 2 && detail.floorView.getText().length() > 0);
        assertEquals("大学城中文书库:4楼A区12架;\n东风路中文书库:3楼B区2架;", detail.floorView.getText().toString());
        assertEquals("本书赢得了全球程序员的广泛赞誉。", detail.summaryView.getText().toString());
        assertEquals("东风路中文书库", ((TextView) detail.bookListLayout.getChildAt(1)
                .findViewById(R.id.library_detail_listview_item_sublibary)).getText().toString());

        // Reserving needs a library login and is refused here, while favouriting works signed out;
        // a second favourite of the same book is refused as a duplicate.
        detail.reservedButton.performClick();
        assertEquals("还没有登陆我的图书馆,不能预约!", ShadowToast.getTextOfLatestToast());
        detail.favoriteButton.performClick();
        assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
        detail.favoriteButton.performClick();
        assertEquals("该书已收藏!", ShadowToast.getTextOfLatestToast());

        // the local favourites: listed, opened again, deleted
        home.findViewById(R.id.llyt_library_title_myself).performClick();
        // The favourites button is reached through home.moreView after the title above is clicked.
        home.moreView.findViewById(R.id.btn_library_myself_favority).performClick();
        LibraryFavorityAty favourites = Robolectric.buildActivity(LibraryFavorityAty.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView favList = favourites.findViewById(R.id.lv_library_favority);
        assertEquals(1, favList.getAdapter().getCount());
        android.view.View row = favList.getAdapter().getView(0, null, favList);
        row.findViewById(R.id.library_localfavorite_listview_layout).performClick();
        // Clicking the row body reopens the saved book by its ID extra.
        assertEquals("0000100001", shadowOf(favourites).getNextStartedActivity().getStringExtra("bookID"));
        row.findViewById(R.id.library_localfavorite_listview_item_cancel_btn).performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, favList.getAdapter().getCount());
        // Deleting the only favourite leaves BookList stored as an empty string; a removed key
        // would return the null default instead.
        assertEquals("", favourites.getSharedPreferences("LIBRARY_FAVORITE", Context.MODE_PRIVATE).getString("BookList", null));
    }
}
