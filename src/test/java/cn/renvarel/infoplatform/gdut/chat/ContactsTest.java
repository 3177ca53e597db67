/*
 * Robolectric tests of the chat contact screens, run against the test server and the chat relay.
 * They cover searching users and notice accounts and applying to follow one, accepting a friend
 * invitation, listing and removing blacklisted users, remarking and deleting a friend, and saving
 * a stored contact a second time. Most tests first log a seed account in with
 * ChatTestSupport.login, then build activities. They push the other side's messages with sendAs
 * and deliver, read screens through rows, and check server-side friends through Users. The
 * Before/After pair snapshots and restores every seed account's friends and remarks, because the
 * accept, remark and delete tests change them.
 */
package cn.renvarel.infoplatform.gdut.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.AddContactActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ContactListFragment;
import cn.renvarel.infoplatform.gdut.chat.activity.IMHomeActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NewFriendsMsgActivity;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import java.net.URLDecoder;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import replacement.Users;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {

    @org.junit.Before
    public void saveFriends() throws Exception {
        // Runs before each test so restoreFriends has a snapshot to return to. It also starts the
        // server, which Users.all needs.
        ChatTestSupport.saveFriends();
    }

    @org.junit.After
    public void restoreFriends() throws Exception {
        // Writes back each saved friends array, or an empty one if none was saved, and replaces
        // remarks with the saved object or drops them, so one test's accepted or deleted friends
        // never reach the next.
        ChatTestSupport.restoreFriends();
    }

    private static List<String> search(AddContactActivity find, String keyword) {
        // Types the keyword and taps search, then polls until the search button reports clickable
        // again before reading the list. Each returned string is one result row, with its visible
        // texts joined by "|".
        find.<EditText>findViewById(R.id.im_find_edit_note).setText(keyword);
        find.findViewById(R.id.im_search_user_or_notice).performClick();
        AppTestSupport.waitUntil(() -> find.findViewById(R.id.im_search_user_or_notice).isClickable());
        return ChatTestSupport.rows((ListView) find.findViewById(R.id.im_find_user_or_notice_listview));
    }

    @Test
    public void findUsersAndApplyToFollowANoticeAccount() throws Exception {
        ChatTestSupport.login("alice@example.com");
        AddContactActivity users = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        users.findViewById(R.id.im_search_user_or_notice).performClick();
        // Tapping search with the keyword field still empty must only show this toast.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        List<String> found = search(users, "bo");
        // The first row must hold both the name and the college text, e.g. a row like
        // "Bob|…|自动化学院|".
        assertTrue(found.toString(), found.get(0).contains("Bob") && found.get(0).contains("自动化学院"));

        // The findType extra "通知" makes the same screen search notice accounts instead of users.
        AddContactActivity notices = Robolectric.buildActivity(AddContactActivity.class,
                new Intent().putExtra("findType", "通知")).setup().get();
        found = search(notices, "sports");
        assertTrue(found.toString(), found.get(0).contains("Sports Club"));
        ListView list = notices.findViewById(R.id.im_find_user_or_notice_listview);
        // Clicks the receive button on a freshly built view for row 0, which opens the reason
        // dialog read on the next lines.
        list.getAdapter().getView(0, null, list).findViewById(R.id.im_find_result_bt_receive).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.<EditText>findViewById(R.id.im_receive_info_reply_et_content).setText("I play football");
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls bob's relay inbox until a message arrives. The lambda cannot throw checked
        // exceptions, so a relay failure is rethrown as AssertionError.
        AppTestSupport.waitUntil(() -> {
            try {
                return ChatRoutesInbox.take("bob") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // take stores the last message of the fetched batch in ChatRoutesInbox.last, so this is
        // the apply request.
        JSONObject request = ChatRoutesInbox.last;
        // The request's ext must carry msgType 3, applyToNo 1001 and the applicant as claimerNo.
        assertEquals(3, request.getJSONObject("ext").getInt("msgType"));
        assertEquals("1001", request.getJSONObject("ext").getString("applyToNo"));
        assertEquals("alice@example.com", request.getJSONObject("ext").getString("claimerNo"));
        // The body text is URL-encoded on the wire, so it is decoded before checking that it ends
        // with the typed reason.
        assertTrue(URLDecoder.decode(request.getJSONObject("body").getString("msg"), "UTF-8").endsWith("理由：I play football"));
    }

    /** Takes bob's waiting messages from the relay; remembers the last one. */
    static final class ChatRoutesInbox {
        /**
         * Static, so it survives across calls and across tests; it is overwritten only when a
         * fetch returns at least one message.
         */
        static JSONObject last;

        static JSONObject take(String user) throws Exception {
            // inboxOf takes the messages out of the relay inbox, so a later call sees only newer
            // ones.
            JSONArray messages = ChatTestSupport.inboxOf(user);
            if (messages.length() > 0) {
                last = messages.getJSONObject(messages.length() - 1);
            }
            // Returns null for an empty fetch; when several messages arrive together, only the
            // last is kept.
            return messages.length() > 0 ? last : null;
        }
    }

    @Test
    public void acceptedInvitationMakesAFriend() throws Exception {
        ChatTestSupport.login("alice@example.com");
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        // Advances the main looper 600 ms so IMHomeActivity's delayed chat set-up has run before
        // the invitation is delivered.
        ChatTestSupport.idleFor(600);
        // A msgType 7 message with nickName Carol; the verify row is expected to join that
        // nickName and the body text into "我是Carol想加你为好友,理由：we share a class".
        ChatTestSupport.sendAs("carol", "alice", "we share a class",
                new JSONObject().put("msgType", 7).put("nickName", "Carol").put("headUrl", ""));
        ChatTestSupport.deliver();

        NewFriendsMsgActivity verify = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        ListView list = verify.findViewById(R.id.list);
        List<String> rows = ChatTestSupport.rows(list);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("我是Carol想加你为好友,理由：we share a class"));
        // The agree button is found on a freshly built row view, and that same view's label is
        // checked after the wait.
        Button agree = list.getAdapter().getView(0, null, list).findViewById(R.id.im_verify_user_notice_user_state);
        agree.performClick();
        // Waits until the app's contact map holds carol, then expects the server to list each user
        // in the other's friends.
        AppTestSupport.waitUntil(() -> MyApplication.getInstance().getChatContacts().containsKey("carol"));
        assertTrue(Users.find("alice@example.com").getJSONArray("friends").toString().contains("carol"));
        assertTrue(Users.find("carol@example.com").getJSONArray("friends").toString().contains("alice"));
        assertEquals("已同意", agree.getText().toString());
        home.finish();
    }

    @Test
    public void blacklistedUsersAreListedAndRemoved() throws Exception {
        // Starts the server itself because the relay calls below come before any login.
        AppTestSupport.startServer();
        // A separate relay session for alice blacklists carol, then bob, so the app sees the list
        // once it logs in and syncs.
        String earlier = ChatTestSupport.relay("login", "user", "alice").getString("session");
        ChatTestSupport.relay("blacklist/add", "session", earlier, "user", "carol");
        ChatTestSupport.relay("blacklist/add", "session", earlier, "user", "bob");
        try {
            ChatTestSupport.login("alice@example.com");
            ChatTestSupport.deliver();
            cn.renvarel.infoplatform.gdut.chat.activity.BlacklistActivity blacklist = Robolectric.buildActivity(
                    cn.renvarel.infoplatform.gdut.chat.activity.BlacklistActivity.class).setup().get();
            ListView list = blacklist.findViewById(R.id.list);
            // Rows are expected in the order bob, carol, although carol was added first. The
            // leading "|" in each row is a visible TextView with empty text.
            assertEquals("[|bob|, |carol|]", ChatTestSupport.rows(list).toString());
            try {
                // relay throws AssertionError with the HTTP status on any non-200 answer, and a
                // blacklisted sender must get 403. The IllegalStateException is not an
                // AssertionError, so it escapes the catch and fails the test if the send goes
                // through.
                ChatTestSupport.sendAs("carol", "alice", "hi", null);
                throw new IllegalStateException("carol got through");
            } catch (AssertionError blocked) {
                assertTrue(blocked.getMessage(), blocked.getMessage().contains("403"));
            }
            // Position 1 is carol, following the row order asserted above.
            blacklist.onContextItemSelected(menuItem(R.id.remove, 1));
            assertEquals("[|bob|]", ChatTestSupport.rows(list).toString());
            // After removal, the same send must now succeed without throwing.
            ChatTestSupport.sendAs("carol", "alice", "hi", null);
        } finally {
            // Clears both users from the relay blacklist with a fresh session whether the test
            // passed or not. Removing a user the test already took off throws AssertionError,
            // which is swallowed.
            String later = ChatTestSupport.relay("login", "user", "alice").getString("session");
            for (String user : new String[] {"bob", "carol"}) {
                try {
                    ChatTestSupport.relay("blacklist/remove", "session", later, "user", user);
                } catch (AssertionError notListed) {
                    // removed by the test
                }
            }
            // Draining alice's inbox keeps the "hi" that carol sent from being delivered in later
            // tests.
            ChatTestSupport.inboxOf("alice");
        }
    }

    private static MenuItem menuItem(int id, int position) {
        // A menu item whose getMenuInfo reports the given list position, as a long press would;
        // the target view is null and the id is 0.
        return new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    @Test
    public void remarkThenDeleteAFriend() throws Exception {
        ChatTestSupport.login("bob@example.com");
        IMHomeActivity home = Robolectric.buildActivity(IMHomeActivity.class).setup().get();
        ContactListFragment contacts = ContactListFragment.getInstance();
        ListView list = home.findViewById(R.id.im_contact_list);
        // Takes the last row as alice's index; the later delete check waits for the row count to
        // fall to this value.
        int alice = ChatTestSupport.rows(list).size() - 1;
        // the first contact after the four header rows gets the context menu too
        android.view.ContextMenu menu = new com.android.internal.view.menu.ContextMenuBuilder(home);
        // Position 4 is the first contact after the four header rows, and its context menu must
        // have exactly two items.
        contacts.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(null, 4, 0));
        assertEquals(2, menu.size());

        contacts.onContextItemSelected(menuItem(R.id.alter_user_nick, alice));
        android.app.AlertDialog remark = ShadowAlertDialog.getLatestAlertDialog();
        remark.<EditText>findViewById(R.id.im_receive_info_reply_et_content).setText("Ally");
        remark.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remark is checked on the server under bob's remarks, keyed by alice's chat id, and
        // in her list row.
        assertEquals("Ally", Users.find("bob@example.com").getJSONObject("remarks").getString("alice"));
        assertTrue(ChatTestSupport.rows(list).get(alice).contains("Ally"));

        contacts.onContextItemSelected(menuItem(R.id.delete_contact, alice));
        // Deleting removes one row, so the count drops from alice + 1 to alice. The friendship
        // must then be gone on both accounts.
        AppTestSupport.waitUntil(() -> ChatTestSupport.rows(list).size() == alice);
        assertFalse(Users.find("bob@example.com").getJSONArray("friends").toString().contains("alice"));
        assertFalse(Users.find("alice@example.com").getJSONArray("friends").toString().contains("bob"));
    }

    @Test
    public void contactStoredWithoutNoteIsSavedAgainWithItsNewAvatar() throws Exception {
        ChatTestSupport.login("alice@example.com");
        ImUserDao users = new ImUserDao(MyApplication.getInstance());
        ApplyInfo carol = new ApplyInfo();
        carol.setTitle("carol");
        carol.setContent("Carol");
        carol.setDate("http://campus.example/avatar/c1.jpg");
        carol.setAuthor("c1.jpg");
        carol.setSummary(null);
        // Saves the same ApplyInfo twice with a null summary, changing only the author. The second
        // save must replace the stored author, so the read-back gives "c2.jpg".
        users.saveImUser(carol);
        carol.setAuthor("c2.jpg");
        users.saveImUser(carol);
        assertEquals("c2.jpg", users.getImUser("carol").getAuthor());
    }
}
