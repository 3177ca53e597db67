package cn.renvarel.infoplatform.gdut.schtool;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the info-tool tests do on screens: read a list row as shown, scroll a list to its end, pick a dialog item. */
public final class InfoScreens {

    private InfoScreens() {
    }

    /** The text the row at position shows in the view with this id (the row as the list's adapter draws it). */
    public static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Rows that hold data (the list's footer not counted). */
    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, as a fling to the end does. */
    public static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Picks the item at position in the latest list dialog. */
    public static void pick(int position) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
