/*
 * Replacement server (stubs/server): the Easemob chat relay that the com.easemob stand-in (stubs/sdk/com/easemob)
 * talks to at http://chat.example/easemob/... . It keeps, in memory, each account's session, its pending inbox
 * (messages, read acks and contact events addressed to it), rosters, invitations, blacklists, the groups from the
 * seed (seed/easemob.json) and the uploaded files. A client sends a message (its JSON), the relay queues it for the
 * receiver (or for every other member of a group); the receiver's client fetches and so drains its inbox.
 *
 * Paths (POST form fields unless said otherwise; every call but login/files carries the "session" from login):
 *   /easemob/login            user                → {"session", "user"}; an earlier session of that user then
 *                                                   gets 409 "conflict" (logged in elsewhere)
 *   /easemob/logout           session
 *   /easemob/messages         session, message (JSON with msg_id, from, to, chat_type, type, body..., ext)
 *                                                 → {"msg_id", "timestamp"}; 403 when the receiver blacklisted
 *                                                   the sender or the sender is not in the group
 *   /easemob/ack              session, to, msgid  (a read ack for a message that "to" sent)
 *   /easemob/fetch            session             → {"messages":[...], "acks":[{msgid, from}],
 *                                                   "contacts":[{event, from, reason}], "blacklist":[...]}
 *   /easemob/contacts         session             → {"contacts":[...]} (the roster)
 *   /easemob/contacts/invite  session, to, reason
 *   /easemob/contacts/accept  session, from       (accept the invitation that "from" sent)
 *   /easemob/contacts/refuse  session, from
 *   /easemob/contacts/delete  session, to
 *   /easemob/blacklist        session             → {"blacklist":[...]}
 *   /easemob/blacklist/add    session, user
 *   /easemob/blacklist/remove session, user
 *   /easemob/groups/<id>      GET                 → {"group", "members":[...]}
 *   /easemob/files            POST multipart part "file", query "name" → {"uuid", "share-secret", "url"}
 *   /easemob/files/<uuid>     GET (header share-secret checked when given) → the bytes
 */
package replacement;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class EasemobRoutes {
    private static final String PREFIX = "/easemob/";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** session → user */
    static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** user → its latest session */
    static final Map<String, String> LATEST = new ConcurrentHashMap<>();
    /** user → what waits for it: {"kind": "message"|"ack"|"contact", ...} */
    static final Map<String, List<JSONObject>> INBOX = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> ROSTERS = new ConcurrentHashMap<>();
    /** invitee → users who invited it and got no answer yet */
    static final Map<String, Set<String>> INVITATIONS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> BLACKLISTS = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> GROUPS = new ConcurrentHashMap<>();
    static final Map<String, StoredFile> FILES = new ConcurrentHashMap<>();

    static final class StoredFile {
        final String name;
        final String secret;
        final byte[] bytes;

        StoredFile(String name, String secret, byte[] bytes) {
            this.name = name;
            this.secret = secret;
            this.bytes = bytes;
        }
    }

    private EasemobRoutes() {
    }

    public static void register() {
        loadSeed();
        ReplacementServer.prefix(PREFIX, EasemobRoutes::handle);
    }

    private static void loadSeed() {
        JSONObject seed;
        try {
            seed = ReplacementServer.seed("easemob");
        } catch (IllegalStateException absent) {
            return;
        }
        readSets(seed.optJSONObject("rosters"), ROSTERS);
        readSets(seed.optJSONObject("blacklists"), BLACKLISTS);
        readSets(seed.optJSONObject("groups"), GROUPS);
    }

    private static void readSets(JSONObject from, Map<String, Set<String>> into) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray names = from.optJSONArray(key);
            for (int i = 0; names != null && i < names.length(); i++) {
                set(into, key).add(names.optString(i));
            }
        }
    }

    private static Set<String> set(Map<String, Set<String>> map, String key) {
        return map.computeIfAbsent(key, k -> java.util.Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static List<JSONObject> inbox(String user) {
        return INBOX.computeIfAbsent(user, k -> new ArrayList<>());
    }

    private static void queue(String user, JSONObject item) {
        List<JSONObject> box = inbox(user);
        synchronized (box) {
            box.add(item);
        }
    }

    static Response handle(Request r) throws Exception {
        String op = r.path().substring(PREFIX.length());
        if (op.endsWith("/")) {
            op = op.substring(0, op.length() - 1);
        }
        if (op.equals("login")) {
            return login(r);
        }
        if (op.equals("files")) {
            return upload(r);
        }
        if (op.startsWith("files/")) {
            return download(r, op.substring("files/".length()));
        }
        if (op.startsWith("groups/")) {
            return group(op.substring("groups/".length()));
        }
        String session = r.param("session");
        String user = session == null ? null : SESSIONS.get(session);
        if (user == null) {
            return Response.status(401, "not logged in");
        }
        if (!session.equals(LATEST.get(user))) {
            return Response.status(409, "conflict");
        }
        switch (op) {
            case "logout":
                SESSIONS.remove(session);
                LATEST.remove(user, session);
                return Response.json(new JSONObject().put("user", user));
            case "messages":
                return send(user, new JSONObject(r.param("message")));
            case "ack":
                return ack(user, r.param("to"), r.param("msgid"));
            case "fetch":
                return fetch(user);
            case "contacts":
                return Response.json(new JSONObject().put("contacts", new JSONArray(snapshot(ROSTERS, user))));
            case "contacts/invite":
                return invite(user, r.param("to"), r.param("reason"));
            case "contacts/accept":
                return answer(user, r.param("from"), true);
            case "contacts/refuse":
                return answer(user, r.param("from"), false);
            case "contacts/delete":
                return deleteContact(user, r.param("to"));
            case "blacklist":
                return Response.json(new JSONObject().put("blacklist", new JSONArray(snapshot(BLACKLISTS, user))));
            case "blacklist/add":
                return blacklist(user, r.param("user"), true);
            case "blacklist/remove":
                return blacklist(user, r.param("user"), false);
            default:
                return Response.status(404, "not found: " + r.path());
        }
    }

    private static List<String> snapshot(Map<String, Set<String>> map, String user) {
        Set<String> s = set(map, user);
        synchronized (s) {
            return new ArrayList<>(s);
        }
    }

    /**
     * Any user name that is not blank logs in at once, with no password and no check that the
     * account exists, unlike Easemob, whose login takes a registered user name together with its
     * password.
     */
    private static Response login(Request r) throws Exception {
        String user = r.param("user");
        if (user == null || user.trim().isEmpty()) {
            return Response.status(400, "user missing");
        }
        String session = token(24);
        SESSIONS.put(session, user);
        LATEST.put(user, session);
        return Response.json(new JSONObject().put("session", session).put("user", user));
    }

    private static Response send(String user, JSONObject message) throws Exception {
        if (!user.equals(message.optString("from"))) {
            return Response.status(403, "sender is not the logged-in user");
        }
        String to = message.optString("to", "");
        if (to.isEmpty()) {
            return Response.status(400, "no receiver");
        }
        long now = System.currentTimeMillis();
        if (!message.has("timestamp")) {
            message.put("timestamp", now);
        }
        List<String> receivers = new ArrayList<>();
        if ("groupchat".equals(message.optString("chat_type"))) {
            Set<String> members = GROUPS.get(to);
            if (members == null) {
                return Response.status(404, "no such group: " + to);
            }
            synchronized (members) {
                if (!members.contains(user)) {
                    return Response.status(403, "not a member of " + to);
                }
                for (String m : members) {
                    if (!m.equals(user) && !set(BLACKLISTS, m).contains(user)) {
                        receivers.add(m);
                    }
                }
            }
        } else {
            if (set(BLACKLISTS, to).contains(user)) {
                return Response.status(403, "blocked by " + to);
            }
            receivers.add(to);
        }
        for (String receiver : receivers) {
            queue(receiver, new JSONObject().put("kind", "message").put("message", new JSONObject(message.toString())));
        }
        return Response.json(new JSONObject().put("msg_id", message.optString("msg_id"))
                .put("timestamp", message.optLong("timestamp")).put("receivers", receivers.size()));
    }

    private static Response ack(String user, String to, String msgId) throws Exception {
        if (to == null || to.isEmpty() || msgId == null || msgId.isEmpty()) {
            return Response.status(400, "to and msgid needed");
        }
        queue(to, new JSONObject().put("kind", "ack").put("msgid", msgId).put("from", user));
        return Response.json(new JSONObject().put("msgid", msgId));
    }

    private static Response fetch(String user) throws Exception {
        List<JSONObject> box = inbox(user);
        List<JSONObject> items;
        synchronized (box) {
            items = new ArrayList<>(box);
            box.clear();
        }
        JSONArray messages = new JSONArray();
        JSONArray acks = new JSONArray();
        JSONArray contacts = new JSONArray();
        for (JSONObject item : items) {
            switch (item.getString("kind")) {
                case "message":
                    messages.put(item.getJSONObject("message"));
                    break;
                case "ack":
                    acks.put(new JSONObject().put("msgid", item.getString("msgid")).put("from", item.getString("from")));
                    break;
                default:
                    contacts.put(new JSONObject().put("event", item.getString("event"))
                            .put("from", item.getString("from")).put("reason", item.optString("reason", "")));
            }
        }
        return Response.json(new JSONObject().put("messages", messages).put("acks", acks).put("contacts", contacts)
                .put("blacklist", new JSONArray(snapshot(BLACKLISTS, user))));
    }

    private static JSONObject contactEvent(String event, String from, String reason) throws Exception {
        return new JSONObject().put("kind", "contact").put("event", event).put("from", from).put("reason", reason == null ? "" : reason);
    }

    private static Response invite(String user, String to, String reason) throws Exception {
        if (to == null || to.isEmpty() || to.equals(user)) {
            return Response.status(400, "bad invitee");
        }
        if (set(ROSTERS, user).contains(to)) {
            return Response.status(409, to + " is already a contact");
        }
        set(INVITATIONS, to).add(user);
        queue(to, contactEvent("invited", user, reason));
        return Response.json(new JSONObject().put("to", to));
    }

    private static Response answer(String user, String inviter, boolean accept) throws Exception {
        if (inviter == null || !set(INVITATIONS, user).remove(inviter)) {
            return Response.status(404, "no invitation from " + inviter);
        }
        if (accept) {
            set(ROSTERS, user).add(inviter);
            set(ROSTERS, inviter).add(user);
            queue(inviter, contactEvent("agreed", user, null));
            queue(inviter, contactEvent("added", user, null));
            queue(user, contactEvent("added", inviter, null));
        } else {
            queue(inviter, contactEvent("refused", user, null));
        }
        return Response.json(new JSONObject().put("from", inviter).put("accepted", accept));
    }

    private static Response deleteContact(String user, String other) throws Exception {
        if (other == null || !set(ROSTERS, user).remove(other)) {
            return Response.status(404, other + " is not a contact");
        }
        set(ROSTERS, other).remove(user);
        queue(other, contactEvent("deleted", user, null));
        return Response.json(new JSONObject().put("to", other));
    }

    private static Response blacklist(String user, String target, boolean add) throws Exception {
        if (target == null || target.isEmpty()) {
            return Response.status(400, "user missing");
        }
        Set<String> list = set(BLACKLISTS, user);
        if (add) {
            list.add(target);
        } else if (!list.remove(target)) {
            return Response.status(404, target + " is not in the blacklist");
        }
        return Response.json(new JSONObject().put("blacklist", new JSONArray(snapshot(BLACKLISTS, user))));
    }

    private static Response group(String id) throws Exception {
        Set<String> members = GROUPS.get(id);
        if (members == null) {
            return Response.status(404, "no such group: " + id);
        }
        synchronized (members) {
            return Response.json(new JSONObject().put("group", id).put("members", new JSONArray(members)));
        }
    }

    private static Response upload(Request r) throws Exception {
        byte[] bytes = r.file("file");
        if (bytes == null) {
            return Response.status(400, "file part missing");
        }
        String name = r.param("name");
        String id = token(16);
        String secret = token(12);
        FILES.put(id, new StoredFile(name == null ? id : name, secret, bytes));
        String host = r.host().isEmpty() ? "chat.example" : r.host();
        return Response.json(new JSONObject().put("uuid", id).put("share-secret", secret)
                .put("url", "http://" + host + PREFIX + "files/" + id).put("length", bytes.length));
    }

    private static Response download(Request r, String id) {
        StoredFile f = FILES.get(id);
        if (f == null) {
            return Response.status(404, "no file " + id);
        }
        String secret = r.header("share-secret");
        if (secret != null && !secret.isEmpty() && !secret.equals(f.secret)) {
            return Response.status(401, "wrong share-secret");
        }
        String type = java.net.URLConnection.guessContentTypeFromName(f.name);
        return Response.bytes(f.bytes, type == null ? "application/octet-stream" : type);
    }

    private static String token(int length) {
        String alphabet = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }
}
