/*
 * Hosts the tools tab fragment in a bare FragmentActivity and checks its list: row 0 carries the
 * supper promotion text, some rows start screens directly, and others first show a dialog. The
 * fragment loads its data asynchronously, so the test waits for it before reading rows.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.express.activity.ExpressAty;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.activity.MenuActivity;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.activity.UsedBookAty;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ToolsHomeTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** The tab as HomeAty's pager shows it: the supper promotion joins row 0; rows open their screens or notices. */
    @Test
    public void rowsOpenTheirScreensAndNotices() {
        // A plain host activity is enough, since only the fragment's own list is under test.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment tab = new MainFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        // Running pending transactions makes the commit take effect now, so tab.listView exists on
        // the next line.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView list = tab.listView;
        // Waits for both the loaded data and the first laid-out row, since the row text is read
        // from a child view.
        AppTestSupport.waitUntil(() -> tab.savedInfo != null && list.getChildCount() > 0);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_schtool_lv_item);
        assertEquals("宵夜超市(今晚满20减3)", first.getText().toString());
        // Thirteen rows, with the promotion merged into row 0 rather than added as an extra row.
        assertEquals(13, list.getAdapter().getCount());

        // Positions 0 and 11 start their screens straight away.
        shadowOf(list).performItemClick(0);
        assertEquals(MenuActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(11);
        assertEquals(ExpressAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The bus row only tells that real-time bus is closed.
        shadowOf(list).performItemClick(10);
        AlertDialog bus = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实时公交因数据不稳定已关闭", shadowOf(bus).getMessage().toString());
        // Closing the notice must not start anything, checked below.
        bus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> !bus.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The used-book row first points to the separate app; declining opens the built-in screen.
        shadowOf(list).performItemClick(8);
        AlertDialog books = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(books).getMessage().toString().contains("教材互借"));
        // The negative button is the choice that opens the built-in used-book screen.
        books.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.waitUntil(() -> !books.isShowing());
        assertEquals(UsedBookAty.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
