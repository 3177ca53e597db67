/*
 * Tests for the home screen against the local server and a chat relay. They cover the dock tabs,
 * the re-login sync at startup, the push-tag upload, and chat messages arriving while home is
 * open. Chat traffic from other users is produced by logging into the relay as that user and
 * posting to it. Each test then calls syncNow so the app pulls the traffic at a known moment.
 * Tests that change the shared server-side user record restore it in finally blocks, so later
 * tests see the original values.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.activity.AssociationFragment;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.interaction.activity.InteractionFragment;
import cn.renvarel.infoplatform.gdut.main.custom.GeneralPrefs;
import cn.renvarel.infoplatform.gdut.management.activity.ManagementFragment;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfoStore;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.home.MainFragment;
import com.baidu.android.pushservice.PushManager;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import replacement.Users;

/** Home: ManagementFragment shows the downloaded avatar file, which needs Robolectric's native graphics. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeAtyTest {
    /**
     * Base URL of the chat relay. relayLogin and the message and invite posts use it to act as
     * another chat user.
     */
    private static final String RELAY = "http://chat.example/easemob/";
    /**
     * The server-side record of the first test user, shared with the server. Edits to it take
     * effect at once and must be undone.
     */
    private final JSONObject alice = Users.find("alice@example.com");

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Before
    public void noChatPolling() {
        // Set before each test so chat updates come only from the explicit syncNow calls, which
        // keeps message timing in the test's hands.
        System.setProperty("easemob.poll.ms", "0");
    }

    @Test
    public void dockButtonsSwitchTheFourTabs() throws Exception {
        AppTestSupport.loginAs("alice@example.com");
        HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);
        // The expected fragment class for each pager index, in dock order.
        Class<?>[] tabs = {InteractionFragment.class, MainFragment.class, AssociationFragment.class, ManagementFragment.class};
        assertEquals(4, pager.getAdapter().getCount());
        for (int i = 0; i < 4; i++) {
            Fragment tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
            assertEquals(tabs[i], tab.getClass());
            // Each tab is added and inflated during setup, not only when it is first shown.
            assertTrue(tab.isAdded() && tab.getView() != null);
        }
        int[] docks = {R.id.llyt_home_dock_interaction, R.id.llyt_home_dock_schtool, R.id.llyt_home_dock_association,
                R.id.llyt_home_dock_management};
        int[] labels = {R.id.tv_home_dock_interaction, R.id.tv_home_dock_schtool, R.id.tv_home_dock_association,
                R.id.tv_home_dock_management};
        // Goes from the last tab down to the first, so tab 0 is also checked after being switched
        // back to from another tab.
        for (int i = 3; i >= 0; i--) {
            home.findViewById(docks[i]).performClick();
            // The condition holds at once; the call only gives pending UI work a turn before the
            // assertions.
            AppTestSupport.waitUntil(() -> true);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 4; j++) {
                // Exactly one label, the selected tab's, is blue (0xFF21BEFF), and the other three
                // are grey (0xFF808080).
                assertEquals(i == j ? 0xFF21BEFF : 0xFF808080, ((TextView) home.findViewById(labels[j])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void reLoginSyncRefreshesTheProfileAndAWrongStoredPasswordLogsOut() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppTestSupport.loginAs("alice@example.com");
        // Home's startup re-login pulls the changed nickname into both the stored user info and
        // the in-memory copy.
        alice.put("user_nickname", "Alice Li"); // changed on another phone
        try {
            Robolectric.buildActivity(HomeAty.class).setup();
            AppTestSupport.waitUntil(() -> "Alice Li".equals(new UserInfoStore(app).loadUserInfo().getNickname()));
            assertEquals("Alice Li", app.getUserInfo().getNickname());
        } finally {
            alice.put("user_nickname", "Alice");
        }

        // Once the stored password no longer matches the server, the re-login at startup is
        // refused. Home finishes and clears the stored user.
        alice.put("userPsw", "changedElsewhere");
        try {
            HomeAty home = Robolectric.buildActivity(HomeAty.class).setup().get();
            AppTestSupport.waitUntil(home::isFinishing);
        } finally {
            alice.put("userPsw", "secret1");
        }
        assertFalse(app.loggedIn);
        assertEquals("", new UserInfoStore(app).loadUserInfo().getUserNo());
    }

    @Test
    public void pushTagsSendTheBoundIdsAndTheUsersTagsToTheServer() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppTestSupport.loginAs("alice@example.com");
        PushManager.startWork(app, 0, "gdutCampusPushApiKey"); // as the splash does; the bind answer is stored
        // Waits until the push bind answer is stored in the default preferences, which home needs
        // before it can upload the ids.
        AppTestSupport.waitUntil(() -> PreferenceManager.getDefaultSharedPreferences(app).contains("id2"));
        Robolectric.buildActivity(HomeAty.class).setup();
        // Home uploads the bound ids and tags and then sets this flag, so the server record can be
        // compared with the stored push values.
        AppTestSupport.waitUntil(() -> app.getSharedPreferences("general_manage_shpf", Context.MODE_PRIVATE).getBoolean("baidu_bind", false));
        assertEquals(app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getString("user_id", "?"), alice.getString("push_user_id"));
        assertEquals(app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getString("channel_id", "?"), alice.getString("push_channel_id"));
        // The server record must hold exactly these tags, in this order.
        assertEquals("[\"gdut_2021\",\"gdut_计算机学院\",\"gdut_软件工程\",\"gdut_1班\",\"gdut_女\"]",
                alice.getJSONArray("push_tags").toString());
        assertTrue(app.getSharedPreferences("baidu_push", Context.MODE_PRIVATE).getStringSet("tags", null).contains("gdut_软件工程"));
    }

    @Test
    public void anAssociationArticleArrivingOnHomeIsStoredWithItsTip() throws Exception {
        MyApplication app = MyApplication.getInstance();
        AppTestSupport.loginAs("alice@example.com");
        // Chat login comes first and is awaited, so home's chat listener runs as the receiving
        // user when the article arrives.
        EMChatManager.getInstance().login("alice", "secret1", null);
        AppTestSupport.waitUntil(() -> "alice".equals(EMChatManager.getInstance().getCurrentUser()));
        Robolectric.buildActivity(HomeAty.class).setup();

        // A relay session as the association's chat account, used to send the article as that
        // account would.
        String session = relayLogin("asso_2");
        // The nanoTime suffix gives each run a new message id. The ext fields carry the message
        // type, the association number and the edit time home reads.
        JSONObject message = new JSONObject().put("msg_id", "a-" + System.nanoTime()).put("from", "asso_2").put("to", "alice")
                .put("chat_type", "chat").put("type", "txt").put("body", new JSONObject().put("msg", "http://campus.example/a/7"))
                .put("ext", new JSONObject().put("msgType", 6).put("asso_no", "2").put("edit_time", "2024-03-30 10:00:00"));
        new HttpRequester().postForm(new String[] {"session", "message"}, new String[] {session, message.toString()},
                RELAY + "messages");
        // Pulls the posted message now, since polling is off.
        EMChatManager.getInstance().syncNow();
        AppTestSupport.waitUntil(() -> app.getSharedPreferences("association", Context.MODE_PRIVATE).getBoolean("hasMessageTip", false));
        // Uses at least one rather than exactly one, so articles already stored for this
        // association and user do not fail the check.
        assertTrue(AssociationDao.getInstance(app).countArticles("2", "alice@example.com") >= 1);
    }

    @Test
    public void anInvitationIsStoredAndAnAddedFriendIsLoaded() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Logging in through the screen sets up the chat login and the contact list as the app
        // itself does.
        HomeAty home = loginThroughTheApp("alice@example.com", "secret1");
        // The contact list holds a special entry under this key that counts unread friend
        // requests.
        ChatContact requests = (ChatContact) app.getChatContacts().get("item_apply_verification");
        assertEquals(0, requests.getUnreadCount());

        String carol = relayLogin("carol");
        // The invite's reason is a JSON string carrying the sender's nickname, head image URL and
        // text.
        new HttpRequester().postForm(new String[] {"session", "to", "reason"}, new String[] {carol, "alice",
                "{\"nickName\":\"Carol\",\"headUrl\":\"http://campus-app.example/download/user_head.png\",\"reason\":\"一起学习\"}"},
                RELAY + "contacts/invite");
        EMChatManager.getInstance().syncNow();
        AppTestSupport.waitUntil(() -> requests.getUnreadCount() == 1);
        InviteMessage invite = home.chatMessageManager.getMessages().get(0);
        assertEquals("carol", invite.getReason());
        assertEquals("Carol", invite.getFromUser());
        assertEquals(View.VISIBLE, home.interactionFragment.unreadBadge.getVisibility());

        JSONArray friends = alice.getJSONArray("friends");
        // This must be in place before accepting, or the contact would not load. It is removed in
        // finally so the shared record is restored.
        friends.put("carol"); // the app's server records the friendship when alice agrees
        try {
            EMContactManager.getInstance().acceptInvitation("carol");
            EMChatManager.getInstance().syncNow();
            AppTestSupport.waitUntil(() -> app.getChatContacts().containsKey("carol"));
        } finally {
            // Removes the last entry, which is the one appended above.
            friends.remove(friends.length() - 1);
        }
        // The accepted friend is stored locally with the nickname from the invitation.
        assertEquals("Carol", new ContactDao(app).getContact("carol").getNick());
    }

    /** The login screen as a user fills it in; returns the home screen it opens. */
    static HomeAty loginThroughTheApp(String userNo, String password) {
        // The login screen is filled in and submitted as a user would, so the whole login path
        // runs.
        UserLoginAty login = Robolectric.buildActivity(UserLoginAty.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(userNo);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Login finishes asynchronously. peek waits without consuming the started intent, and get
        // then takes it.
        AppTestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeAty.class.getName(), next.getComponent().getClassName());
        // Home is built from the very intent login started, so it sees the same extras.
        return Robolectric.buildActivity(HomeAty.class, next).setup().get();
    }

    /**
     * Logs into the relay as the given chat id and returns the session token from the JSON reply.
     * Later posts use the token to act as that user.
     */
    private static String relayLogin(String chatId) throws Exception {
        return new JSONObject(new HttpRequester().postForm(new String[] {"user"}, new String[] {chatId}, RELAY + "login"))
                .getString("session");
    }
}
