/*
 * Drives ChattingActivity under Robolectric against the test server, which is started once for the
 * class before any test runs. One helper builds the activity from the same extras the profile's
 * chat button uses. Another reads one message row back from the activity's adapter. Each test
 * first logs in as a different user, so the history the activity loads belongs to that pair. The
 * tests check the loaded talk, sending a message, the blank-input toast and the tip shown when
 * there is no history.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import java.util.Arrays;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import replacement.InteractionRoutes;

/** The HTTP private chat with one user: the latest messages, sending, the empty-input and no-history tips. */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /** The Intent that the profile's chat button (PersonalInformationActivity.openChat) builds. */
    static ChattingActivity chat(String userNo, String name) {
        // The partner is passed only through the "userId" and "userName" extras. setup() then runs
        // the activity through create, start and resume before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class);
        intent.putExtra("userId", userNo);
        intent.putExtra("userName", name);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /**
     * Renders the row with no recycled view and no parent, then picks the "me" or the "other" text
     * view. Returns null when that side is hidden, so a message shown on the wrong side fails as a
     * null mismatch rather than matching stale text.
     */
    static String said(ChattingActivity chat, int position, boolean mine) {
        View row = chat.chatAdapter.getView(position, null, null);
        TextView text = (TextView) row.findViewById(mine ? R.id.tv_chatting_content_me : R.id.tv_chatting_content_other);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void showsTheTalkAndSendsAMessage() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        ChattingActivity chat = chat("bob@example.com", "Bob");
        // The history arrives asynchronously. Both seeded messages must be in the adapter before
        // rows are read: position 0 is the partner's message and position 1 is the user's own.
        AppTestSupport.waitUntil(() -> chat.chatAdapter.getCount() == 2);
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.tv_chatting_title)).getText().toString());
        assertEquals(View.VISIBLE, chat.chatListView.getVisibility());
        assertEquals("明天一起去图书馆吗", said(chat, 0, false));
        assertEquals("好呀，九点见", said(chat, 1, true));
        // The reply time must have the shape of a four-digit year, then two-digit month and day,
        // then a two-digit hour:minute:second time.
        assertTrue(((TextView) chat.chatAdapter.getView(0, null, null).findViewById(R.id.tv_chatting_reply_time))
                .getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        EditText input = (EditText) chat.findViewById(R.id.et_chatting_input_reply);
        input.setText("记得带上笔记");
        chat.findViewById(R.id.btn_chatting_send).performClick();
        // After the send, the adapter grows from two rows to three. The server's stored texts for
        // the pair then run from the earlier own message to the new one, and the input box is
        // cleared.
        AppTestSupport.waitUntil(() -> chat.chatAdapter.getCount() == 3);
        assertEquals("记得带上笔记", said(chat, 2, true));
        assertEquals(Arrays.asList("好呀，九点见", "记得带上笔记"), InteractionRoutes.chatTexts("alice@example.com", "bob@example.com"));
        assertEquals("", input.getText().toString());

        // Nothing typed: nothing is sent.
        input.setText("   ");
        // Whitespace-only input counts as empty. The toast is checked right after the click with
        // no wait, so the refusal happens before any request is made.
        chat.findViewById(R.id.btn_chatting_send).performClick();
        assertEquals("难道没什么话想对我说了吗？", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noHistoryShowsTheTip() throws Exception {
        // This user has no stored talk with the partner. The tip becomes visible and the adapter
        // stays at zero rows.
        AppTestSupport.loginAs("carol@example.com");
        ChattingActivity chat = chat("bob@example.com", "Bob");
        TextView tips = (TextView) chat.findViewById(R.id.tv_chatting_loading_page_tips);
        AppTestSupport.waitUntil(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals("亲，还没有聊过天哟，赶紧聊一聊吧", tips.getText().toString());
        assertEquals(0, chat.chatAdapter.getCount());
    }
}
