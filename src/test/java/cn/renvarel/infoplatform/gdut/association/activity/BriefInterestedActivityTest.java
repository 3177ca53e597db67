/*
 * Opens association 1004's chat page for carol the way a user reaches it: following the
 * association on its calling card, then tapping the message button. The tests then check what the
 * page shows, sends and loads. AssoChat plays the association's side at the chat relay. Its inbox
 * shows what carol's messages delivered, push makes the association reply, and block makes sends
 * fail. Rows stored in the local database before the page opens test how it pages older messages
 * backwards from the newest.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import static cn.renvarel.infoplatform.gdut.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import com.easemob.chat.EMChatManager;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import replacement.AssociationRoutes;

/** The chat page of a followed association, opened from its calling card. */
@RunWith(RobolectricTestRunner.class)
public class BriefInterestedActivityTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /**
     * Draining association 1004's relay inbox here discards messages left by an earlier test, so
     * each later inbox check counts only this test's sends.
     */
    @Before
    public void setUp() throws Exception {
        AssociationRoutes.reset();
        AppTestSupport.loginAs("carol@example.com");
        AssoChat.login("carol");
        AssoChat.inbox("1004");
    }

    /** Follows the association on its card and taps the card's message button. */
    private static BriefInterestedActivity openChat(String assoNo) {
        CallingCardActivity card = CallingCardActivityTest.openCard(assoNo);
        card.findViewById(R.id.btn_calling_card_add_interested).performClick();
        // The send-message button turns visible only once the follow has succeeded, so waiting for
        // it makes sure the follow completes before the tap.
        waitUntil(() -> card.findViewById(R.id.btn_calling_card_send_message).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.btn_calling_card_send_message).performClick();
        Intent intent = shadowOf(card).getNextStartedActivity();
        // Builds the chat screen from the exact intent the card started, so it gets the extras the
        // card supplies.
        return Robolectric.buildActivity(BriefInterestedActivity.class, intent).setup().get();
    }

    private static ActivityTitle row(BriefInterestedActivity chat, int i) {
        return (ActivityTitle) chat.messages.get(i);
    }

    @Test
    public void sendsTextAndEmoticonsReceivesNewsAndResendsAFailedMessage() throws Exception {
        BriefInterestedActivity chat = openChat("1004");
        assertEquals("动漫社", ((TextView) chat.findViewById(R.id.tv_title_bar_module_name)).getText().toString());
        // Following stores the association's welcome text as the only row. As the later asserts
        // show, newState 1 marks an incoming row and 2 an outgoing one.
        assertEquals(1, chat.messages.size());
        assertEquals("欢迎关注动漫社～", row(chat, 0).getContentUrl());
        assertEquals(1, row(chat, 0).getNewState());

        EditText input = chat.findViewById(R.id.et_sendmessage);
        input.requestFocus(); // tapped to type
        // The shadow's current focus is set as well, so the activity's getCurrentFocus returns the
        // input that the emoticon grid fills.
        shadowOf(chat).setCurrentFocus(input);
        input.setText("你好");
        chat.findViewById(R.id.iv_emoticons_normal).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.more).getVisibility());
        // Lets the emoticon pager build its grid pages before one is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView firstPage = chat.findViewById(R.id.vPager).findViewById(R.id.gridview);
        // With the caret at the end, the first emoticon's code is appended after the typed text.
        input.setSelection(input.length());
        shadowOf(firstPage).performItemClick(0);
        assertEquals("你好[):]", input.getText().toString());
        // Sending clears the input and adds the outgoing row at once, before the relay answers.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("", input.getText().toString());
        ActivityTitle sent = row(chat, 1);
        assertEquals(2, sent.getNewState());
        // The test treats index 0 as delivered. The inbox then holds only this message, tagged
        // with the association's number.
        waitUntil(() -> sent.index == 0);
        JSONArray got = AssoChat.inbox("1004");
        assertEquals(1, got.length());
        assertEquals("你好[):]", got.getJSONObject(0).getJSONObject("body").getString("msg"));
        assertEquals("1004", got.getJSONObject(0).getJSONObject("ext").getString("asso_no"));

        // the association answers while the page is open (a second later: rows are ordered by time in seconds)
        String later = DateUtil.sdfDateTime.format(new java.util.Date(System.currentTimeMillis() + 1000));
        AssoChat.push("1004", "carol", "周末漫展一起去", later);
        EMChatManager.getInstance().syncNow();
        // With polling off, syncNow delivers the reply, which becomes the third row and is marked
        // incoming.
        waitUntil(() -> chat.messages.size() == 3);
        assertEquals("周末漫展一起去", row(chat, 2).getContentUrl());
        assertEquals(1, row(chat, 2).getNewState());

        // blocked by the association, a message fails; its resend icon sends it again once unblocked
        AssoChat.block("1004", "carol", true);
        // The finally unblocks carol even if an assert fails, so the relay is not left blocking
        // her in later tests.
        try {
            input.setText("在吗");
            chat.findViewById(R.id.btn_send).performClick();
            ActivityTitle failed = row(chat, 3);
            // Here index 2 is the failed state: the row shows its resend icon and hides its
            // progress bar.
            waitUntil(() -> failed.index == 2);
            ListView list = chat.findViewById(R.id.lv_association_brief_interested);
            View failedRow = list.getAdapter().getView(3, null, list);
            View resend = failedRow.findViewById(R.id.iv_interested_brief_messageR_resend);
            assertEquals(View.VISIBLE, resend.getVisibility());
            assertEquals(View.GONE, failedRow.findViewById(R.id.pb_interested_brief_messageR).getVisibility());
            // Unblocked before the resend, which first asks for confirmation in a dialog.
            AssoChat.block("1004", "carol", false);
            resend.performClick();
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(() -> failed.index == 0);
            // Only the resent text is in the inbox, because the failed attempt never reached it
            // and the first message was drained above.
            got = AssoChat.inbox("1004");
            assertEquals(1, got.length());
            assertEquals("在吗", got.getJSONObject(0).getJSONObject("body").getString("msg"));
        } finally {
            AssoChat.block("1004", "carol", false);
        }
    }

    /** stores rows 旧消息1..count of club 1004 for carol, a minute apart, oldest first */
    private static void storeOldRows(int count) {
        AssociationDao dao = AssociationDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        for (int i = 1; i <= count; i++) {
            ActivityTitle old = new ActivityTitle();
            old.setAssoNo("1004");
            old.setAaId("old-" + i);
            old.setContentUrl("旧消息" + i);
            // Minutes 01 up to count keep every row within one hour for any count up to 59. It
            // also places them all before the welcome row stored on follow.
            old.setEditTime(String.format("2024-01-01 10:%02d:00", i));
            old.setNewState(1);
            dao.insertArticle(old, "carol@example.com");
        }
    }

    @Test
    public void storedRowsArePagedFromTheNewest() throws Exception {
        storeOldRows(24);
        BriefInterestedActivity chat = openChat("1004");
        // 24 stored rows plus the welcome row make 25. The page shows the newest 20: 旧消息6 to
        // 旧消息24, then the welcome row.
        assertEquals(20, chat.messages.size());
        assertEquals("旧消息6", row(chat, 0).getContentUrl());
        assertEquals("欢迎关注动漫社～", row(chat, 19).getContentUrl());

        ListView list = chat.findViewById(R.id.lv_association_brief_interested);
        // Reporting the first row as visible, then going idle, loads older rows. The remaining
        // five arrive without any wait and go before the shown rows, oldest first.
        chat.onScroll(list, 0, 5, list.getCount());
        chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(25, chat.messages.size());
        assertEquals("旧消息1", row(chat, 0).getContentUrl());
        assertEquals("旧消息5", row(chat, 4).getContentUrl());
    }

    @Test
    public void olderRowsStillLoadAfterSending() throws Exception {
        // 21 stored rows plus the welcome row make 22. The newest 20 are shown, which leaves 旧消息1
        // and 旧消息2 only in the database.
        storeOldRows(21);
        BriefInterestedActivity chat = openChat("1004");
        assertEquals(20, chat.messages.size());
        EditText input = chat.findViewById(R.id.et_sendmessage);
        for (String text : new String[] {"第一条", "第二条"}) {
            input.setText(text);
            chat.findViewById(R.id.btn_send).performClick();
            ActivityTitle sent = row(chat, chat.messages.size() - 1);
            waitUntil(() -> sent.index == 0);
        }

        ListView list = chat.findViewById(R.id.lv_association_brief_interested);
        chat.onScroll(list, 0, 5, list.getCount());
        chat.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The 20 shown, the 2 sent and the 2 older rows left give 24. The sent rows therefore must
        // not shift the paging so that an older row is skipped or repeated.
        assertEquals(24, chat.messages.size());
        assertEquals("旧消息1", row(chat, 0).getContentUrl());
    }
}
