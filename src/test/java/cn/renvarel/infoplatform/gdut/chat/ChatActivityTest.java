/*
 * Robolectric tests of ChatActivity with native graphics. One sends text with an emoticon to bob
 * and shows his reply. One resends a message that failed while alice was on bob's blacklist, then
 * copies and deletes it through the long-press menu. One pages older history in when the list sits
 * at the top. ChatTestSupport handles login, sends as other users, delivers and reads each user's
 * inbox.
 */
package cn.renvarel.infoplatform.gdut.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import cn.renvarel.infoplatform.gdut.AppTestSupport;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.AlertDialog;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ContextMenu;
import com.easemob.chat.EMChatManager;
import java.net.URLDecoder;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {

    private static ChatActivity openChatWithBob() throws Exception {
        ChatTestSupport.login("alice@example.com");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", "bob"))
                .setup().get();
        // Idles 100 ms so work posted during setup has run before callers inspect the list.
        ChatTestSupport.idleFor(100);
        return chat;
    }

    private static List<String> rows(ChatActivity chat) {
        return ChatTestSupport.rows((ListView) chat.findViewById(R.id.chat_list));
    }

    @Test
    public void textWithEmoticonGoesBothWays() throws Exception {
        ChatActivity chat = openChatWithBob();
        // Opens the emoji grid; item 0 inserts its code "[):]" ahead of the typed text, as the
        // decoded body below shows.
        chat.toggleEmoji(null);
        GridView emoji = chat.findViewById(R.id.chat_emoji_grid);
        emoji.performItemClick(null, 0, 0);
        chat.<android.widget.EditText>findViewById(R.id.chat_edit_content).append("see you");
        chat.findViewById(R.id.chat_btn_send).performClick();
        // The send is finished only when the last message of bob's conversation reports SUCCESS.
        AppTestSupport.waitUntil(() -> EMChatManager.getInstance().getConversation("bob").getLastMessage() != null
                && EMChatManager.getInstance().getConversation("bob").getLastMessage().status
                == com.easemob.chat.EMMessage.Status.SUCCESS);

        JSONArray atBob = ChatTestSupport.inboxOf("bob");
        assertEquals(1, atBob.length());
        // The text body is URL-encoded in the inbox, so it is decoded before comparing.
        String sent = URLDecoder.decode(atBob.getJSONObject(0).getJSONObject("body").getString("msg"), "UTF-8");
        assertEquals("[):]see you", sent);
        assertEquals(1, atBob.getJSONObject(0).getJSONObject("ext").getInt("msgType"));

        ChatTestSupport.sendAs("bob", "alice", "fine [:D]", null);
        ChatTestSupport.deliver();
        List<String> rows = rows(chat);
        assertEquals(2, rows.size());
        // The reply becomes row 2, and its text includes the display name "Bob" as well as the
        // message.
        assertTrue(rows.get(1), rows.get(1).contains("fine") && rows.get(1).contains("Bob"));
    }

    private static View rowPart(ChatActivity chat, int position, int id) {
        ListView list = chat.findViewById(R.id.chat_list);
        // Measuring and laying out at 480x4000 turns the rows into child views; ListView only
        // keeps children for visible rows, so the index is position minus the first visible
        // position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
    }

    @Test
    public void failedMessageIsResentAndTheMenuCopiesAndDeletes() throws Exception {
        ChatActivity chat = openChatWithBob();
        // Bob's own session is used to blacklist alice, so her next send ends with FAIL.
        String bob = ChatTestSupport.relay("login", "user", "bob").getString("session");
        ChatTestSupport.relay("blacklist/add", "session", bob, "user", "alice");
        chat.<android.widget.EditText>findViewById(R.id.chat_edit_content).setText("ping");
        chat.findViewById(R.id.chat_btn_send).performClick();
        com.easemob.chat.EMConversation talk = EMChatManager.getInstance().getConversation("bob");
        AppTestSupport.waitUntil(() -> talk.getLastMessage() != null
                && talk.getLastMessage().status == com.easemob.chat.EMMessage.Status.FAIL);
        // A failed message shows its status view on the row.
        View failed = rowPart(chat, 0, R.id.chat_row_status);
        assertEquals(View.VISIBLE, failed.getVisibility());

        // The block is lifted before tapping; the resend must succeed, and bob's inbox holding
        // exactly 1 message shows that the failed attempt never arrived.
        ChatTestSupport.relay("blacklist/remove", "session", bob, "user", "alice");
        failed.performClick();
        // Tapping the status view asks for confirmation; ok triggers the resend.
        ChatTestSupport.answer(chat, AlertDialog.class, dialog -> dialog.ok(null));
        AppTestSupport.waitUntil(() -> talk.getLastMessage().status == com.easemob.chat.EMMessage.Status.SUCCESS);
        assertEquals(1, ChatTestSupport.inboxOf("bob").length());

        rowPart(chat, 0, R.id.chat_row_bubble).performLongClick();
        // A long press on the bubble opens ContextMenu; copy puts the bubble text on the
        // clipboard.
        ChatTestSupport.answer(chat, ContextMenu.class, menu -> menu.copy(null));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ping", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        rowPart(chat, 0, R.id.chat_row_bubble).performLongClick();
        // Delete removes both the row and the stored message, leaving 0 of each.
        ChatTestSupport.answer(chat, ContextMenu.class, menu -> menu.delete(null));
        assertEquals(0, rows(chat).size());
        assertEquals(0, talk.getMsgCount());
    }

    @Test
    public void olderHistoryIsPagedInAtTheTop() throws Exception {
        ChatTestSupport.login("alice@example.com");
        // 25 incoming messages, of which the first load shows only the newest 20.
        for (int i = 1; i <= 25; i++) {
            ChatTestSupport.sendAs("bob", "alice", "message " + i, null);
        }
        ChatTestSupport.deliver();
        ChatActivity chat = openChatWithBob();
        assertEquals(20, rows(chat).size());
        ListView list = chat.findViewById(R.id.chat_list);
        // Selecting position 0 and laying out makes the oldest loaded row the first visible one.
        list.setSelection(0);
        rowPart(chat, 0, R.id.chat_row_text);
        // The listener lives in AbsListView's private field; calling it with SCROLL_STATE_IDLE
        // while the top is visible loads the 5 older messages, giving 25 rows.
        java.lang.reflect.Field f = android.widget.AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((android.widget.AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list,
                android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        List<String> rows = rows(chat);
        assertEquals(25, rows.size());
        // The oldest message is now first; the trailing "|" keeps "message 1" from matching
        // "message 10" to "message 19".
        assertTrue(rows.get(0), rows.get(0).contains("message 1|"));
    }
}
