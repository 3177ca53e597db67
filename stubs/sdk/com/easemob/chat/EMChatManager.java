/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the chat client. It keeps each account's
 * conversations in memory, logs an account in at the chat relay (the replacement server's /easemob/ paths, see
 * replacement.EasemobRoutes; sign-in itself is not checked), sends messages there (uploading their files first) and
 * fetches what is addressed to the logged-in account — on a background thread every second after login
 * (system property easemob.poll.ms, 0 = no polling) and whenever syncNow() is called. Each new message and each read
 * ack is announced with the ordered broadcasts the app's receivers listen for (extras "msgid", "from"), contact
 * events go to EMContactManager's listener, connection changes to the ConnectionListeners.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.easemob.EMCallBack;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.ImageUtils;
import com.easemob.util.PathUtil;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Conversations live only in this process's memory and are lost when it ends, unlike the SDK,
 * which stores them in a local database and reloads them after login. Login, logout and each fetch
 * change the session under syncLock, and sends are queued on one daemon thread.
 */
public class EMChatManager {
    static final int ERROR_GENERAL = -1;
    static final int ERROR_NETWORK = -1001;
    static final int ERROR_NOT_LOGGED_IN = -1003;
    static final int ERROR_FILE = -1011;

    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    /** account → (user or group id → conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new ConcurrentHashMap<>();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    /** Read acks not yet delivered to the relay: {to, msgId}. */
    private final List<String[]> pendingAcks = new ArrayList<>();
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "easemob-send");
        t.setDaemon(true);
        return t;
    });
    private final Object syncLock = new Object();
    /** Ordered broadcasts waiting to be sent (main thread only): {context, intent, then}. */
    private final ArrayDeque<Object[]> broadcastQueue = new ArrayDeque<>();
    private boolean broadcasting;
    private static final int BROADCAST_GAP = 64;
    private static Handler mainHandler;
    private static final Object BROADCAST_TOKEN = new Object();
    private volatile String currentUser;
    private volatile String session;
    private volatile boolean connected;
    private volatile Thread poller;

    private EMChatManager() {
    }

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    String session() {
        return session;
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** An activity of the app came to the front: the new-message notification is cleared. */
    public void activityResumed() {
        Context context = EMChat.getInstance().getAppContext();
        if (context != null) {
            EMNotifier.getInstance(context).reset();
        }
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + actionSuffix();
    }

    public String getAckMessageBroadcastAction() {
        return "easemob.ackmsg." + actionSuffix();
    }

    private static String actionSuffix() {
        String key = EMChatConfig.getInstance().APPKEY;
        if (key == null) {
            Context context = EMChat.getInstance().getAppContext();
            key = context == null ? "" : context.getPackageName();
        }
        return key.replaceAll("[#\\-]", "");
    }

    // ---------------------------------------------------------------- login

    /** Logs the account in at the relay, then answers through the callback on a background thread. */
    public void login(final String username, final String password, final EMCallBack callback) {
        Thread t = new Thread(() -> {
            if (username == null || username.trim().isEmpty()) {
                if (callback != null) {
                    callback.onError(ERROR_GENERAL, "user name is empty");
                }
                return;
            }
            for (ConnectionListener l : connectionListeners) {
                onMain(() -> l.onConnecting("login"));
            }
            JSONObject answer;
            try {
                // The password is never sent or checked here, so any non-empty user name logs in.
                // The SDK itself rejects a wrong password through onError.
                answer = RelayClient.post("login", "user", username);
            } catch (RelayClient.HttpError e) {
                if (callback != null) {
                    callback.onError(e.code, e.getMessage());
                }
                return;
            } catch (IOException e) {
                if (callback != null) {
                    callback.onError(ERROR_NETWORK, e.toString());
                }
                return;
            }
            stopPolling();
            synchronized (syncLock) {
                currentUser = username;
                session = answer.optString("session");
                connected = true;
                pendingAcks.clear();
            }
            Context context = EMChat.getInstance().getAppContext();
            if (context != null) {
                PathUtil.getInstance().initDirs(EMChatConfig.getInstance().APPKEY, username, context);
            }
            for (EMConversation c : userConversations(username).values()) {
                c.loadWindow();
            }
            EMContactManager.getInstance().loadAfterLogin(options.getUseRoster());
            for (ConnectionListener l : connectionListeners) {
                onMain(l::onConnected);
            }
            startPolling();
            if (callback != null) {
                callback.onSuccess();
            }
        }, "easemob-login");
        t.setDaemon(true);
        t.start();
    }

    /** Forgets the client's state: login, conversations, listeners, queued broadcasts (EMChat.init in a new process). */
    void resetClient() {
        logout();
        conversations.clear();
        connectionListeners.clear();
        broadcastQueue.clear();
        broadcasting = false;
    }

    public void logout() {
        final String oldSession;
        synchronized (syncLock) {
            oldSession = session;
            session = null;
            currentUser = null;
            connected = false;
            pendingAcks.clear();
        }
        stopPolling();
        EMContactManager.getInstance().clear();
        if (oldSession != null) {
            RelayClient.background(() -> {
                try {
                    RelayClient.post("logout", "session", oldSession);
                } catch (IOException e) {
                    // the relay drops the session when the account logs in again
                }
            });
        }
    }

    // ---------------------------------------------------------------- conversations

    private Map<String, EMConversation> userConversations(String user) {
        return conversations.computeIfAbsent(user == null ? "" : user, k -> new ConcurrentHashMap<>());
    }

    /** The logged-in account's conversation with a user (or group), made empty when there was none. */
    public EMConversation getConversation(String username) {
        String key = username == null ? "" : username;
        return userConversations(currentUser).computeIfAbsent(key, EMConversation::new);
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return new Hashtable<>(userConversations(currentUser));
    }

    /** A stored message of the logged-in account by id; null when unknown. */
    public EMMessage getMessage(String msgId) {
        if (msgId == null) {
            return null;
        }
        for (EMConversation c : userConversations(currentUser).values()) {
            EMMessage m = c.getMessage(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- send

    /**
     * Stores the message in its conversation and sends it on a background thread: status INPROGRESS, the files of a
     * file message uploaded (onProgress), then SUCCESS and onSuccess, or FAIL and onError.
     */
    public void sendMessage(final EMMessage message, final EMCallBack callback) {
        message.status = EMMessage.Status.INPROGRESS;
        message.progress = 0;
        if (currentUser != null) {
            message.from = currentUser;
        }
        final String sendSession = session;
        if (sendSession == null || message.to == null || message.to.isEmpty()) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                String why = sendSession == null ? "not logged in" : "no receiver";
                sender.execute(() -> callback.onError(sendSession == null ? ERROR_NOT_LOGGED_IN : ERROR_GENERAL, why));
            }
            return;
        }
        getConversation(message.to).addMessage(message);
        sender.execute(() -> {
            try {
                uploadFiles(message, callback);
                RelayClient.post("messages", "session", sendSession, "message", message.toJson().toString());
                message.progress = 100;
                message.status = EMMessage.Status.SUCCESS;
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (RelayClient.HttpError e) {
                fail(message, callback, e.code, e.getMessage());
            } catch (IOException e) {
                fail(message, callback, ERROR_NETWORK, e.toString());
            } catch (JSONException e) {
                fail(message, callback, ERROR_GENERAL, e.toString());
            } catch (EaseMobException e) {
                fail(message, callback, e.getErrorCode(), e.getMessage());
            }
        });
    }

    private static void fail(EMMessage message, EMCallBack callback, int code, String error) {
        message.status = EMMessage.Status.FAIL;
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    private void uploadFiles(final EMMessage message, final EMCallBack callback) throws EaseMobException {
        if (!(message.body instanceof FileMessageBody)) {
            return;
        }
        FileMessageBody body = (FileMessageBody) message.body;
        if (body.remoteUrl == null || body.remoteUrl.isEmpty()) {
            String[] uploaded = upload(body.localUrl, message, callback);
            body.remoteUrl = uploaded[0];
            body.secret = uploaded[1];
        }
        if (body instanceof ImageMessageBody) {
            ((ImageMessageBody) body).thumbnailUrl = body.remoteUrl;
            ((ImageMessageBody) body).thumbnailSecret = body.secret;
        } else if (body instanceof VideoMessageBody) {
            VideoMessageBody video = (VideoMessageBody) body;
            if ((video.thumbnailUrl == null || video.thumbnailUrl.isEmpty()) && video.localThumb != null
                    && new File(video.localThumb).isFile()) {
                String[] thumb = upload(video.localThumb, null, null);
                video.thumbnailUrl = thumb[0];
                video.thumbnailSecret = thumb[1];
            }
        }
    }

    /** Uploads a file to the relay; returns {url, share-secret}. */
    private String[] upload(String path, final EMMessage message, final EMCallBack callback) throws EaseMobException {
        final String[] result = new String[2];
        final String[] error = new String[1];
        new HttpFileManager(EMChat.getInstance().getAppContext(), EMChatConfig.getInstance().getStorageUrl())
                .uploadFile(path, null, new CloudOperationCallback() {
                    @Override
                    public void onSuccess(String answer) {
                        try {
                            JSONObject json = new JSONObject(answer);
                            result[0] = json.getString("url");
                            result[1] = json.optString("share-secret", "");
                        } catch (JSONException e) {
                            error[0] = "upload answer unreadable: " + answer;
                        }
                    }

                    @Override
                    public void onError(String e) {
                        error[0] = e;
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (message != null) {
                            message.progress = progress;
                        }
                        if (callback != null) {
                            callback.onProgress(progress, null);
                        }
                    }
                });
        if (error[0] != null || result[0] == null) {
            throw new EaseMobException(ERROR_FILE, error[0] == null ? "upload failed" : error[0]);
        }
        return result;
    }

    // ---------------------------------------------------------------- acks

    /** Tells the sender of msgId (user "to") that it was read; delivered to the relay in the background. */
    public void ackMessageRead(String to, String msgId) throws EaseMobException {
        if (session == null) {
            throw new EaseMobException(ERROR_NOT_LOGGED_IN, "not logged in");
        }
        if (to == null || msgId == null) {
            throw new EaseMobException(ERROR_GENERAL, "no user or message to ack");
        }
        EMMessage message = getMessage(msgId);
        if (message != null && message.direct == EMMessage.Direct.RECEIVE) {
            message.isAcked = true;
        }
        synchronized (pendingAcks) {
            pendingAcks.add(new String[]{to, msgId});
        }
        RelayClient.background(this::flushAcks);
    }

    private void flushAcks() {
        while (true) {
            String[] ack;
            String s = session;
            synchronized (pendingAcks) {
                if (pendingAcks.isEmpty() || s == null) {
                    return;
                }
                ack = pendingAcks.get(0);
            }
            try {
                RelayClient.post("ack", "session", s, "to", ack[0], "msgid", ack[1]);
            } catch (RelayClient.HttpError e) {
                if (e.code == 401 || e.code == 409) {
                    return;
                }
                // refused for good (bad fields): dropped
            } catch (IOException e) {
                return; // kept for the next fetch
            }
            synchronized (pendingAcks) {
                pendingAcks.remove(ack);
            }
        }
    }

    // ---------------------------------------------------------------- receive

    /** Downloads what a received file message needs locally (a voice file, an image or video thumbnail). */
    public void asyncFetchMessage(EMMessage message) {
        if (message == null || message.direct != EMMessage.Direct.RECEIVE || !(message.body instanceof FileMessageBody)) {
            return;
        }
        FileMessageBody body = (FileMessageBody) message.body;
        String url;
        String secret;
        String local;
        if (body instanceof ImageMessageBody) {
            ImageMessageBody image = (ImageMessageBody) body;
            url = image.thumbnailUrl;
            secret = image.thumbnailSecret;
            local = ImageUtils.getThumbnailImagePath(url);
        } else if (body instanceof VoiceMessageBody) {
            url = body.remoteUrl;
            secret = body.secret;
            local = body.localUrl;
        } else if (body instanceof VideoMessageBody) {
            VideoMessageBody video = (VideoMessageBody) body;
            url = video.thumbnailUrl;
            secret = video.thumbnailSecret;
            local = video.localThumb;
        } else {
            message.status = EMMessage.Status.SUCCESS;
            return;
        }
        if (url == null || url.isEmpty() || local == null) {
            message.status = EMMessage.Status.SUCCESS;
            return;
        }
        message.status = EMMessage.Status.INPROGRESS;
        Map<String, String> headers = new Hashtable<>();
        if (secret != null && !secret.isEmpty()) {
            headers.put("share-secret", secret);
        }
        final boolean[] ok = new boolean[1];
        new HttpFileManager(EMChat.getInstance().getAppContext(), EMChatConfig.getInstance().getStorageUrl())
                .downloadFile(url, local, EMChatConfig.getInstance().APPKEY, headers, new CloudOperationCallback() {
                    @Override
                    public void onSuccess(String result) {
                        ok[0] = true;
                    }

                    @Override
                    public void onError(String error) {
                        ok[0] = false;
                    }

                    @Override
                    public void onProgress(int progress) {
                        message.progress = progress;
                    }
                });
        message.status = ok[0] ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL;
    }

    /** Sets where a received file message's files go locally. */
    private static void placeFiles(EMMessage message) {
        if (!(message.body instanceof FileMessageBody)) {
            return;
        }
        FileMessageBody body = (FileMessageBody) message.body;
        PathUtil paths = PathUtil.getInstance();
        String name = body.fileName == null || body.fileName.isEmpty() ? message.msgId : body.fileName;
        if (body instanceof ImageMessageBody) {
            body.localUrl = body.remoteUrl == null || body.remoteUrl.isEmpty() || paths.getImagePath() == null
                    ? null : ImageUtils.getImagePath(body.remoteUrl);
        } else if (body instanceof VoiceMessageBody) {
            body.localUrl = paths.getVoicePath() == null ? null : new File(paths.getVoicePath(), name).getAbsolutePath();
        } else if (body instanceof VideoMessageBody) {
            File dir = paths.getVideoPath();
            body.localUrl = dir == null ? null : new File(dir, name).getAbsolutePath();
            ((VideoMessageBody) body).localThumb = dir == null ? null : new File(dir, "th" + name + ".jpg").getAbsolutePath();
        } else {
            body.localUrl = paths.getFilePath() == null ? null : new File(paths.getFilePath(), name).getAbsolutePath();
        }
    }

    /**
     * Fetches, now, what the relay holds for the logged-in account: stores each new message in its conversation and
     * announces it, marks acked messages and announces the acks, hands contact events to the contact listener.
     * Broadcasts and listener calls are posted to the main thread. Returns how many messages, acks and contact
     * events arrived.
     */
    public int syncNow() {
        synchronized (syncLock) {
            final String user = currentUser;
            final String s = session;
            if (user == null || s == null) {
                return 0;
            }
            flushAcks();
            JSONObject answer;
            try {
                answer = RelayClient.post("fetch", "session", s);
            } catch (RelayClient.HttpError e) {
                if (e.code == 409) {
                    conflict(s);
                } else {
                    lost(e.getMessage());
                }
                return 0;
            } catch (IOException e) {
                lost(e.toString());
                return 0;
            }
            if (!connected) {
                connected = true;
                for (ConnectionListener l : connectionListeners) {
                    onMain(l::onReConnected);
                }
            }
            int count = 0;
            JSONArray messages = answer.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                JSONObject json = messages.optJSONObject(i);
                if (json != null && receive(user, json)) {
                    count++;
                }
            }
            JSONArray acks = answer.optJSONArray("acks");
            for (int i = 0; acks != null && i < acks.length(); i++) {
                JSONObject ack = acks.optJSONObject(i);
                if (ack != null) {
                    acked(user, ack.optString("msgid"), ack.optString("from"));
                    count++;
                }
            }
            JSONArray events = answer.optJSONArray("contacts");
            for (int i = 0; events != null && i < events.length(); i++) {
                JSONObject event = events.optJSONObject(i);
                if (event != null) {
                    EMContactManager.getInstance().onEvent(event.optString("event"), event.optString("from"), event.optString("reason"));
                    count++;
                }
            }
            EMContactManager.getInstance().setBlacklist(answer.optJSONArray("blacklist"));
            return count;
        }
    }

    /** Fetches soon on a background thread (the app says its receivers are ready). */
    void syncSoon() {
        if (session != null) {
            RelayClient.background(this::syncNow);
        }
    }

    private boolean receive(String user, JSONObject json) {
        EMMessage message = EMMessage.fromJson(json);
        String key = message.chatType == EMMessage.ChatType.GroupChat ? message.to : message.from;
        EMConversation conversation = userConversations(user).computeIfAbsent(key == null ? "" : key, EMConversation::new);
        if (conversation.getMessage(message.msgId) != null) {
            return false;
        }
        placeFiles(message);
        if (message.type == EMMessage.Type.VOICE || message.type == EMMessage.Type.IMAGE || message.type == EMMessage.Type.VIDEO) {
            asyncFetchMessage(message);
        }
        conversation.addMessage(message);
        final Context context = EMChat.getInstance().getAppContext();
        if (context == null) {
            return true;
        }
        final Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", message.msgId);
        intent.putExtra("from", message.from);
        intent.putExtra("type", message.type.ordinal());
        broadcast(context, intent);
        return true;
    }

    private void acked(String user, String msgId, String from) {
        EMConversation conversation = userConversations(user).get(from);
        EMMessage message = conversation == null ? null : conversation.getMessage(msgId);
        if (message == null) {
            message = getMessage(msgId);
        }
        if (message != null) {
            message.isAcked = true;
        }
        Context context = EMChat.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(getAckMessageBroadcastAction());
        intent.setPackage(context.getPackageName());
        intent.putExtra("msgid", msgId);
        intent.putExtra("from", from);
        broadcast(context, intent);
    }

    /**
     * Sends an ordered broadcast on the main thread, one after another: the next one goes out only after the main
     * thread has run BROADCAST_GAP further tasks, by which time every receiver of the previous one has run (each
     * receiver of an ordered broadcast is handed it in a task of its own). The platform never overlaps ordered
     * broadcasts either; Robolectric's delivery breaks when a receiver gets a second one while the first is under
     * way.
     */
    private void broadcast(final Context context, final Intent intent) {
        onMain(() -> {
            if (broadcasting && !main().hasMessages(0, BROADCAST_TOKEN)) {
                // the main thread's queue was emptied under us (a test's looper reset): start over
                broadcastQueue.clear();
                broadcasting = false;
            }
            broadcastQueue.add(new Object[]{context, intent});
            if (!broadcasting) {
                sendNextBroadcast();
            }
        });
    }

    private void sendNextBroadcast() {
        Object[] next = broadcastQueue.poll();
        if (next == null) {
            broadcasting = false;
            return;
        }
        broadcasting = true;
        ((Context) next[0]).sendOrderedBroadcast((Intent) next[1], null);
        afterTasks(BROADCAST_GAP, this::sendNextBroadcast);
    }

    private static void afterTasks(final int tasks, final Runnable r) {
        main().postAtTime(() -> {
            if (tasks <= 0) {
                r.run();
            } else {
                afterTasks(tasks - 1, r);
            }
        }, BROADCAST_TOKEN, SystemClock.uptimeMillis());
    }

    private void lost(String error) {
        if (connected) {
            connected = false;
            for (ConnectionListener l : connectionListeners) {
                onMain(() -> l.onDisConnected(error));
            }
        } else {
            for (ConnectionListener l : connectionListeners) {
                onMain(l::onReConnecting);
            }
        }
    }

    /** The account logged in elsewhere: this session ends. */
    private void conflict(String oldSession) {
        if (!oldSession.equals(session)) {
            return;
        }
        session = null;
        connected = false;
        stopPolling();
        for (ConnectionListener l : connectionListeners) {
            onMain(() -> l.onDisConnected("conflict"));
        }
    }

    private void startPolling() {
        long interval = Long.getLong("easemob.poll.ms", 1000L);
        if (interval <= 0) {
            return;
        }
        Thread t = new Thread(() -> {
            while (poller == Thread.currentThread()) {
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
                if (poller == Thread.currentThread()) {
                    syncNow();
                }
            }
        }, "easemob-poll");
        t.setDaemon(true);
        poller = t;
        t.start();
    }

    private void stopPolling() {
        Thread t = poller;
        poller = null;
        if (t != null) {
            t.interrupt();
        }
    }

    private static void onMain(Runnable r) {
        main().post(r);
    }

    private static synchronized Handler main() {
        Looper looper = Looper.getMainLooper();
        if (mainHandler == null || mainHandler.getLooper() != looper) {
            mainHandler = new Handler(looper);
        }
        return mainHandler;
    }
}
