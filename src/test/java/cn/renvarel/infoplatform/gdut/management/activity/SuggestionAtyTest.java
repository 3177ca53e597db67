/*
 * Covers the suggestion screen: listing the account's earlier suggestions from the server, sending
 * a new one, restoring an unsent draft on the next visit, and a refused send for an unknown
 * account. send waits for any earlier send thread to end, types the text, clicks send, and returns
 * the next toast. row reads the content text of one list row built by the adapter.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import replacement.ManagementRoutes;

@RunWith(RobolectricTestRunner.class)
public class SuggestionAtyTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    private static String send(SuggestionAty aty, String text) {
        // A previous send may still be running; starting another before it ends could mix up which
        // toast belongs to which send.
        if (aty.sendThread != null) {
            AppTestSupport.waitUntil(() -> aty.sendThread == null || !aty.sendThread.isAlive());
        }
        // Counting toasts first lets the wait see a new toast even when its text repeats.
        int toasts = ShadowToast.shownToastCount();
        aty.suggestEdit.setText(text);
        aty.findViewById(R.id.suggestion_send_btn).performClick();
        AppTestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.suggestion_listview_item_content)).getText().toString();
    }

    @Test
    public void listsSendsAndKeepsTheDraft() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ActivityController<SuggestionAty> controller = Robolectric.buildActivity(SuggestionAty.class, new Intent()).setup();
        SuggestionAty aty = controller.get();
        ListView list = aty.findViewById(R.id.suggestion_listview);
        // The expected length comes from the server's own store for this account.
        int mine = ManagementRoutes.suggestionsOf("alice@example.com").size();
        AppTestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == mine);
        assertEquals("希望增加夜间模式", row(list, 0));

        // Text of only spaces counts as empty and is refused.
        assertEquals("请输入内容再发送", send(aty, "   "));
        assertEquals("谢谢您的建议,我们会加倍努力", send(aty, "请增加成绩推送"));
        // A successful send clears the input.
        assertEquals("", aty.suggestEdit.getText().toString());
        AppTestSupport.waitUntil(() -> list.getAdapter().getCount() == mine + 1);
        // The new suggestion is appended, so it sits at index mine.
        assertEquals("请增加成绩推送", row(list, mine));
        assertTrue(ManagementRoutes.suggestionsOf("alice@example.com").contains("请增加成绩推送"));

        // a draft left on the screen comes back next time
        aty.suggestEdit.setText("写了一半的建议");
        // Destroying the screen with text still in the box must keep it as a draft for the next
        // instance.
        controller.pause().stop().destroy();
        SuggestionAty again = Robolectric.buildActivity(SuggestionAty.class, new Intent()).setup().get();
        assertEquals("写了一半的建议", again.suggestEdit.getText().toString());

        // the server refuses an account it does not know
        MyApplication.getInstance().getUserInfo().setUserNo("ghost@example.com");
        assertEquals("发送失败!", send(again, "无效账号的建议"));
    }
}
