/*
 * Runs one long scenario that opens home, a life list, a chat with Bob and the attention list,
 * then feeds them push broadcasts and chat-SDK messages and checks how each screen reacts. Push
 * payloads go out as an app-wide broadcast with the push service's message action. Chat messages
 * are posted over HTTP to the relay under Bob's session and pulled in with syncNow, which returns
 * how many it fetched. The app's notifications are found under the hash of the message id. The
 * screens are then stopped and finally destroyed, so the same kinds of message are checked with
 * the home tabs only in the background and with nothing alive.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.adapter.ChatHistoryAdapter2;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.interaction.api.InteractionService;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import com.easemob.chat.EMChatManager;
import java.util.List;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** Push messages (the Baidu stand-in's broadcast) and chat messages reach the open screens that listen for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushReceiversTest {
    /**
     * Base URL of the chat relay; login and messages are posted under it.
     */
    private static final String RELAY = "http://chat.example/easemob/";

    @BeforeClass
    public static void server() {
        AppTestSupport.startServer();
    }

    /**
     * Sends the payload as message_string with an empty custom-content extra. The broadcast
     * reaches whatever receivers the open screens have registered.
     */
    static void push(String payload) {
        Intent push = new Intent("com.baidu.android.pushservice.action.MESSAGE");
        push.putExtra("message_string", payload);
        push.putExtra("extra_extra_custom_content", "");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
    }

    @Test
    public void pushesAndChatMessagesUpdateTheOpenScreens() throws Exception {
        // Set before any screen is built or any chat login happens below.
        System.setProperty("easemob.poll.ms", "0");
        AppTestSupport.loginAs("alice@example.com");
        ActivityController<HomeAty> homeScreen = Robolectric.buildActivity(HomeAty.class).setup();
        HomeAty home = homeScreen.get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.vp_home);
        // The community tab is item 0 of the home pager; its fragment is taken from the adapter so
        // its dot and badge can be read.
        InteractionFragment tab = (InteractionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        ActivityController<ModuleLifeActivity> lifeScreen = Robolectric.buildActivity(ModuleLifeActivity.class,
                ModuleListsTest.moduleIntent(ModuleLifeActivity.class, 1, "生活点滴")).setup();
        ModuleLifeActivity life = lifeScreen.get();
        Intent withBob = new Intent(home, ChattingActivity.class).putExtra("userId", "bob@example.com").putExtra("userName", "Bob");
        ActivityController<ChattingActivity> chatScreen = Robolectric.buildActivity(ChattingActivity.class, withBob).setup();
        ChattingActivity chat = chatScreen.get();
        // The chat with Bob opens with two messages already on the server.
        AppTestSupport.waitUntil(() -> chat.chatAdapter.getCount() == 2);
        ActivityController<AttentionListActivity> peopleScreen = Robolectric.buildActivity(AttentionListActivity.class).setup();
        AttentionListActivity people = peopleScreen.get();
        AppTestSupport.waitUntil(() -> people.adapter.getCount() == 2);
        View dot = people.adapter.getView(0, null, null).findViewById(R.id.iv_attention_list_item_new_msg_remind);
        assertEquals(View.GONE, dot.getVisibility());

        // Bob writes to alice: the push (type 3, from Bob) reloads the open chat, marks Bob in the
        // attention list and shows the new-message dot on the community tab.
        new InteractionService().sendChatMessage("bob@example.com", "alice@example.com", "sn1", "图书馆三楼见");
        push("{\"msg_type\":\"3\",\"reserved\":\"bob@example.com\"}");
        // The reload adds a third row, read through ChattingTest.said as a received message
        // (false).
        AppTestSupport.waitUntil(() -> chat.chatAdapter.getCount() == 3);
        assertEquals("图书馆三楼见", ChattingTest.said(chat, 2, false));
        assertEquals(View.VISIBLE, people.adapter.getView(0, null, null)
                .findViewById(R.id.iv_attention_list_item_new_msg_remind).getVisibility());
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_interaction_new_msg_remind).getVisibility());

        // A comment on alice's life post (type 2): the open life list shows its message dot; the reminder is kept.
        assertEquals(View.GONE, life.newMsgRemind.getVisibility());
        String comment = "{\"msg_type\":\"2\",\"moduleName\":\"life\",\"reserved\":\"carol@example.com\"}";
        push(comment);
        AppTestSupport.waitUntil(() -> life.newMsgRemind.getVisibility() == View.VISIBLE);
        // The comment payload is saved unchanged in the interaction preferences under
        // remindNewComment plus the module name, here remindNewCommentlife.
        assertEquals(comment, RuntimeEnvironment.getApplication().getSharedPreferences("interaction", Context.MODE_PRIVATE)
                .getString("remindNewCommentlife", null));

        // A chat message through the chat stand-in (msgType 1) puts the red badge on the tab.
        assertEquals(View.GONE, tab.unreadBadge.getVisibility());
        // Logs alice into the chat SDK with no callback, then waits until it reports her as
        // current user.
        EMChatManager.getInstance().login("alice", "secret1", null);
        AppTestSupport.waitUntil(() -> "alice".equals(EMChatManager.getInstance().getCurrentUser()));
        HttpRequester http = new HttpRequester();
        // Bob gets his own relay session, and every message below is posted with it so Bob is the
        // sender.
        String session = new JSONObject(http.postForm(new String[] {"user"}, new String[] {"bob"}, RELAY + "login"))
                .getString("session");
        // ext.msgType 1 marks a chat message. The same object is reused below with msg_id, type
        // and body replaced.
        JSONObject message = new JSONObject().put("msg_id", "m-push-1").put("from", "bob").put("to", "alice")
                .put("chat_type", "chat").put("type", "txt").put("body", new JSONObject().put("msg", "在吗"))
                .put("ext", new JSONObject().put("msgType", 1));
        http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        // syncNow fetches exactly the one message posted.
        assertEquals(1, EMChatManager.getInstance().syncNow());
        AppTestSupport.waitUntil(() -> tab.unreadBadge.getVisibility() == View.VISIBLE);
        // The badge background must be created from the im_red_circle drawable.
        assertEquals(R.drawable.im_red_circle, shadowOf(tab.unreadBadge.getBackground()).getCreatedFromResId());

        // A picture and a location from Bob (chat messages too) are each notified and counted, as the text is.
        String[] bodies = {"img", "{\"filename\":\"p.png\",\"url\":\"http://chat.example/easemob/files/p\"}",
                "loc", "{\"addr\":\"图书馆\",\"lat\":23.05,\"lng\":113.4}"};
        // Steps by two through the pairs. Each message id is built from its type so its
        // notification can be found.
        for (int i = 0; i < bodies.length; i += 2) {
            message.put("msg_id", "m-push-" + bodies[i]).put("type", bodies[i]).put("body", new JSONObject(bodies[i + 1]));
            http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        }
        assertEquals(2, EMChatManager.getInstance().syncNow());
        NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for the location, posted after the picture.
        AppTestSupport.waitUntil(() -> shadowOf(manager).getNotification("m-push-loc".hashCode()) != null);
        for (String id : new String[] {"m-push-1", "m-push-img", "m-push-loc"}) {
            Intent tap = shadowOf(shadowOf(manager).getNotification(id.hashCode()).contentIntent).getSavedIntent();
            assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("bob", tap.getStringExtra("userId"));
        }
        ChatContact bob = new ChatContact();
        bob.setUsername("bob");
        // A history row for bob, built directly, shows 3 unread: the text, the picture and the
        // location.
        View row = new ChatHistoryAdapter2(home, 1, new java.util.ArrayList<>(List.of(bob))).getView(0, null, null);
        assertEquals("3", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        assertEquals(View.VISIBLE, tab.unreadBadge.getVisibility());

        // Alice leaves the app (the home tabs stay alive behind): each of a text, a picture and a location gets
        // one notification, the app's, and the chat SDK adds none for a message the tab's receiver took.
        for (ActivityController<?> screen : List.of(peopleScreen, chatScreen, lifeScreen, homeScreen)) {
            // Paused and stopped, not destroyed: the activities and their fragments still exist,
            // but none is in the foreground.
            screen.pause().stop();
        }
        // Counts the notifications already present so only the new ones are measured.
        int shown = shadowOf(manager).size();
        String[] sent = {"txt", "{\"msg\":\"晚上一起吃饭\"}", "img", bodies[1], "loc", bodies[3]};
        for (int i = 0; i < sent.length; i += 2) {
            message.put("msg_id", "m-away-" + sent[i]).put("type", sent[i]).put("body", new JSONObject(sent[i + 1]));
            http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        }
        assertEquals(3, EMChatManager.getInstance().syncNow());
        AppTestSupport.waitUntil(() -> shadowOf(manager).getNotification("m-away-loc".hashCode()) != null);
        // Drains the main looper so a notification posted late is counted before the total is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly three more notifications, one per message, with none extra from the SDK.
        assertEquals(shown + 3, shadowOf(manager).size());
        // The text notification ends with the message body.
        assertTrue(shadowOf(manager).getNotification("m-away-txt".hashCode()).extras
                .getString(Notification.EXTRA_TEXT).endsWith("晚上一起吃饭"));
        for (String id : new String[] {"m-away-txt", "m-away-img", "m-away-loc"}) {
            Intent tap = shadowOf(shadowOf(manager).getNotification(id.hashCode()).contentIntent).getSavedIntent();
            assertEquals("bob", tap.getStringExtra("userId"));
        }

        // No screen alive any more: a picture is notified by the chat SDK alone, opening the chat with Bob.
        for (ActivityController<?> screen : List.of(peopleScreen, chatScreen, lifeScreen, homeScreen)) {
            screen.destroy();
        }
        // A snapshot used to pick out the one notification added next.
        List<Notification> before = shadowOf(manager).getAllNotifications();
        message.put("msg_id", "m-gone-img").put("type", "img").put("body", new JSONObject(bodies[1]));
        http.postForm(new String[] {"session", "message"}, new String[] {session, message.toString()}, RELAY + "messages");
        assertEquals(1, EMChatManager.getInstance().syncNow());
        AppTestSupport.waitUntil(() -> shadowOf(manager).size() == shown + 4);
        // Nothing is posted under the message id's hash, so the app added none; the added
        // notification is the SDK's.
        assertNull(shadowOf(manager).getNotification("m-gone-img".hashCode()));
        // The new notification is the one missing from the snapshot; get throws if none was added.
        Notification sdk = shadowOf(manager).getAllNotifications().stream().filter(n -> !before.contains(n)).findFirst().get();
        Intent tap = shadowOf(sdk.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("bob", tap.getStringExtra("userId"));
    }
}
