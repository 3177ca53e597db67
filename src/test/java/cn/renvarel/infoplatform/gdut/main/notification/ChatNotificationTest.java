/*
 * Sends messages to the logged-in account through the chat relay on the test server and checks the
 * status-bar notification each one raises: its ticker text and the activity its tap intent
 * targets. The msgType field in the message's ext object selects the case: 1 for a chat line, 6
 * for an association article, 7 for a friend request, and none for a generic message. receive
 * posts one message, clears earlier notifications, forces one sync and returns the single
 * resulting notification. Side effects in the association store and the invite table are checked
 * alongside.
 */
package cn.renvarel.infoplatform.gdut.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.association.activity.BriefInterestedActivity;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NewFriendsMsgActivity;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.main.activity.WelcomeAty;
import com.easemob.chat.EMChatManager;
import java.net.URLEncoder;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages reaching alice while no screen of the app is open: the chat stand-in's status-bar notification. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {
    /**
     * receive appends the login and messages endpoints to this relay base.
     */
    private static final String RELAY = "http://chat.example/easemob/";

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    @Test
    public void eachMessageTypeHasItsTextAndOpensItsScreen() throws Exception {
        System.setProperty("easemob.poll.ms", "0");
        MyApplication app = MyApplication.getInstance();
        AppTestSupport.loginAs("alice@example.com");
        // The account follows association 1 beforehand, so the msgType 6 message with asso_no 1
        // matches a stored association and its article and unread counts can be checked.
        Association followed = new Association();
        followed.setAssoNo("1");
        followed.setName("摄影协会");
        AssociationDao.getInstance(app).insertAssociation(followed, "alice@example.com");
        EMChatManager.getInstance().login("alice", "secret1", null);
        // Chat login finishes asynchronously; waiting for the current user keeps receive from
        // syncing before a session exists.
        AppTestSupport.waitUntil(() -> "alice".equals(EMChatManager.getInstance().getCurrentUser()));

        // The text is URL-encoded before sending and appears decoded in the ticker as sender:text.
        Notification n = receive("bob", URLEncoder.encode("晚上一起去图书馆吗", "UTF-8"), new JSONObject().put("msgType", 1));
        assertEquals("bob:晚上一起去图书馆吗", n.tickerText.toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("bob", tap.getStringExtra("userId"));

        String article = "http://campus.example/asso/article/42.html";
        n = receive("asso_1", article, new JSONObject().put("msgType", 6).put("asso_no", "1")
                .put("edit_time", "2024-03-30 10:00:00").put("assoName", "摄影协会"));
        // The article body is cut to its first 15 characters plus "...". The ticker uses a fixed
        // association label, while the expanded text uses assoName from ext.
        assertEquals("某社团:" + article.substring(0, 15) + "...", n.tickerText.toString());
        assertEquals("摄影协会:" + article.substring(0, 15) + "...", n.extras.getString(Notification.EXTRA_TEXT));
        tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(BriefInterestedActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1", tap.getStringExtra("asso_no"));
        // Receiving the article also stores it under the followed association, giving one article
        // and one unread for asso_no 1.
        assertEquals(1, AssociationDao.getInstance(app).countArticles("1", "alice@example.com"));
        assertEquals(1, AssociationDao.getInstance(app).getUnreadCount("1", "alice@example.com"));

        n = receive("carol", URLEncoder.encode("一起学习", "UTF-8"), new JSONObject().put("msgType", 7)
                .put("nickName", "Carol").put("headUrl", "http://campus-app.example/download/user_head.png"));
        assertEquals("Carol申请加你为好友，理由：一起学习", n.tickerText.toString());
        assertEquals(NewFriendsMsgActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The invite keeps the sender id in its reason field and the request text inside its group
        // id, so both are checked together across every stored invite.
        boolean stored = false;
        for (InviteMessage invite : new ChatMessageManager(app).getMessages()) {
            stored |= "carol".equals(invite.getReason()) && invite.getGroupId().contains("一起学习");
        }
        assertTrue(stored);
        assertEquals(1, MessageHelper.getUnreadInviteCount(app));

        // no type: a generic text, and a tap opens the app
        n = receive("bob", "hi", new JSONObject());
        // With an empty ext the ticker falls back to a generic line built from the sender id.
        assertEquals("你的好友bob发来了一条消息", n.tickerText.toString());
        assertEquals(WelcomeAty.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** Sends a text from another chat id through the relay; alice's client fetches it; returns the notification. */
    private static Notification receive(String from, String text, JSONObject ext) throws Exception {
        HttpRequester http = new HttpRequester();
        // Each sender logs into the relay first; the session it returns must accompany the message
        // post.
        String session = new JSONObject(http.postForm(new String[] {"user"}, new String[] {from}, RELAY + "login"))
                .getString("session");
        // msg_id uses nanoTime so repeated sends from the same sender stay distinct messages.
        JSONObject message = new JSONObject().put("msg_id", "m-" + System.nanoTime()).put("from", from).put("to", "alice")
                .put("chat_type", "chat").put("type", "txt").put("body", new JSONObject().put("msg", text)).put("ext", ext);
        http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        NotificationManager manager = (NotificationManager) MyApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first means the wait below can only be satisfied by this message, so index 0 is
        // its notification.
        manager.cancelAll();
        // syncNow must report exactly one fetched message; a leftover message from an earlier send
        // would make it larger.
        assertEquals(1, EMChatManager.getInstance().syncNow());
        AppTestSupport.waitUntil(() -> shadowOf(manager).getAllNotifications().size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }
}
