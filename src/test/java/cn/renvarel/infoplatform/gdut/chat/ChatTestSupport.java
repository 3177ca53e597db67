package cn.renvarel.infoplatform.gdut.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cn.renvarel.infoplatform.gdut.AppTestSupport;
import cn.renvarel.infoplatform.gdut.chat.loader.ContactHelper;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

/** Chat tests: an account logged in as the login job leaves it (chat client, friends), and the other side's messages. */
public final class ChatTestSupport {
    private ChatTestSupport() {
    }

    /** Logs the seed account in (app, chat client without polling) and loads its friends as ContactHelper does. */
    public static UserInfo login(String userNo) throws Exception {
        System.setProperty("easemob.poll.ms", "0");
        AppTestSupport.startServer();
        UserInfo user = AppTestSupport.loginAs(userNo);
        CountDownLatch done = new CountDownLatch(1);
        String[] error = new String[1];
        EMChatManager.getInstance().login(user.getHxId(), user.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
                done.countDown();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        if (!done.await(10, TimeUnit.SECONDS) || error[0] != null) {
            throw new AssertionError("chat login failed: " + error[0]);
        }
        ContactHelper.updating = true;
        ContactHelper.refreshContacts(MyApplication.getInstance());
        AppTestSupport.waitUntil(() -> !ContactHelper.updating);
        return user;
    }

    private static final java.util.Map<String, String> SAVED = new java.util.HashMap<>();

    /** Remembers the seed accounts' friends and remarks (tests that change them call restoreFriends after). */
    public static void saveFriends() throws Exception {
        AppTestSupport.startServer();
        for (JSONObject u : replacement.Users.all()) {
            SAVED.put(u.getString("userNo"), new JSONObject().put("friends", u.optJSONArray("friends"))
                    .put("remarks", u.optJSONObject("remarks")).toString());
        }
    }

    public static void restoreFriends() throws Exception {
        for (java.util.Map.Entry<String, String> e : SAVED.entrySet()) {
            JSONObject u = replacement.Users.find(e.getKey());
            JSONObject saved = new JSONObject(e.getValue());
            u.put("friends", saved.optJSONArray("friends") == null ? new org.json.JSONArray() : saved.getJSONArray("friends"));
            u.remove("remarks");
            if (saved.optJSONObject("remarks") != null) {
                u.put("remarks", saved.getJSONObject("remarks"));
            }
        }
    }

    /** Runs the main looper's clock forward (delayed posts such as IMHomeActivity's chat set-up). */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The other account puts a chat message (msgType 1, text URL-encoded as the app sends it) on the relay. */
    public static String sendAs(String from, String to, String text, JSONObject ext) throws Exception {
        String session = relay("login", "user", from).getString("session");
        String id = from + System.nanoTime();
        JSONObject message = new JSONObject().put("msg_id", id).put("from", from).put("to", to).put("chat_type", "chat")
                .put("type", "txt").put("body", new JSONObject().put("msg", URLEncoder.encode(text, "UTF-8")))
                .put("ext", ext == null ? new JSONObject().put("msgType", 1) : ext);
        relay("messages", "session", session, "message", message.toString());
        return id;
    }

    /** Fetches what waits for the logged-in account and lets its broadcasts reach the receivers. */
    public static void deliver() {
        EMChatManager.getInstance().syncNow();
        for (int i = 0; i < 5; i++) {
            idleFor(100);
        }
    }

    /** Every text the list's rows show (hidden groups left out), one string per row (texts joined by "|"). */
    public static java.util.List<String> rows(android.widget.AbsListView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        android.widget.ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            StringBuilder b = new StringBuilder();
            collect(adapter.getView(i, null, list), b);
            rows.add(b.toString());
        }
        return rows;
    }

    private static void collect(android.view.View view, StringBuilder b) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            b.append(((android.widget.TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), b);
            }
        }
    }

    /**
     * Opens the screen that the caller started for a result, lets act work on it like a user, and hands its result
     * back to the caller; returns the screen.
     */
    public static <T extends android.app.Activity> T answer(android.app.Activity caller, Class<T> screen,
            java.util.function.Consumer<T> act) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        if (started == null || !started.intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("not started: " + screen.getSimpleName());
        }
        T child = org.robolectric.Robolectric.buildActivity(screen, started.intent).setup().get();
        act.accept(child);
        shadowOf(caller).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    /** The messages waiting for an account at the relay (taken from its inbox). */
    public static org.json.JSONArray inboxOf(String user) throws Exception {
        String session = relay("login", "user", user).getString("session");
        return relay("fetch", "session", session).getJSONArray("messages");
    }

    static org.json.JSONArray lastInbox;

    /** inboxOf for a wait loop: what waits for the account (kept in lastInbox), empty on a relay error. */
    public static org.json.JSONArray inboxOfQuietly(String user) {
        try {
            lastInbox = inboxOf(user);
        } catch (Exception e) {
            lastInbox = new org.json.JSONArray();
        }
        return lastInbox;
    }

    /** A POST to the chat relay (replacement.EasemobRoutes). */
    public static JSONObject relay(String path, String... fields) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL("http://chat.example/easemob/" + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (conn.getResponseCode() != 200) {
            throw new AssertionError("relay " + path + ": " + conn.getResponseCode());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }
}
