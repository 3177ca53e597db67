/*
 * Checks that one text message relayed from bob to the logged-in alice raises the home screen's
 * unread badge to 1, that the contact list ends with Bob's row, and that the conversation tab then
 * lists exactly one row naming Bob and holding the message text. idleFor(600) lets the activity's
 * delayed chat set-up run before the message is sent and delivered.
 */
package cn.renvarel.infoplatform.gdut.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.IMHomeActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class IMHomeActivityTest {

    @Test
    public void homeListsFriendsAndTheUnreadConversation() throws Exception {
        ChatTestSupport.login("alice@example.com");
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        ChatTestSupport.idleFor(600);

        ChatTestSupport.sendAs("bob", "alice", "Hi Alice", null);
        ChatTestSupport.deliver();

        TextView badge = home.findViewById(R.id.im_unread_msg_number);
        assertEquals("1", badge.getText().toString());
        List<String> contacts = ChatTestSupport.rows((ListView) home.findViewById(R.id.im_contact_list));
        assertTrue(contacts.toString(), contacts.get(contacts.size() - 1).contains("Bob"));

        // Switches to the conversation tab, then idles 100 ms so the list is drawn before its rows
        // are read.
        home.findViewById(R.id.im_llyt_conversation).performClick();
        ChatTestSupport.idleFor(100);
        List<String> conversations = ChatTestSupport.rows((ListView) home.findViewById(R.id.im_conversation_list));
        assertEquals(1, conversations.size());
        assertTrue(conversations.get(0), conversations.get(0).contains("Bob") && conversations.get(0).contains("Hi Alice"));
    }
}
