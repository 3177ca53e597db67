/*
 * Replacement server (stubs/server): the chat area's back end — friends (users_c/addFriend2, deleteFriend2,
 * modifyFriendNickname, on the replacement.Users records: "friends" = chat ids, "remarks" = {chat id: remark}),
 * the user search, and the notice accounts (inform_c/*): accounts, their followers ("accepts"), the published
 * notices, the account avatars (served under /inform_avatar/). Records come from seed/chat.json and change in memory.
 * Plain-text answers as the app compares them: "RIGHT", "ERROR", "IS_EXIST", "NOTEXIST", "EMPTY".
 */
package replacement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatRoutes {
    private static final String P = "/index.php/";
    private static final String AVATARS = "/inform_avatar/";
    private static final int PAGE = 10;

    static final List<JSONObject> INFORMS = new ArrayList<>();
    static final List<JSONObject> ACCEPTS = new ArrayList<>();
    static final List<JSONObject> MESSAGES = new ArrayList<>();
    static final Map<String, byte[]> AVATAR_FILES = new ConcurrentHashMap<>();
    private static int nextInformNo = 3000;

    private ChatRoutes() {
    }

    public static void register() {
        reset();
        ReplacementServer.route(P + "users_c/addFriend2", ChatRoutes::addFriend);
        ReplacementServer.route(P + "users_c/deleteFriend2", ChatRoutes::deleteFriend);
        ReplacementServer.route(P + "users_c/modifyFriendNickname", ChatRoutes::modifyRemark);
        ReplacementServer.route(P + "inform_c/searchFriend", ChatRoutes::searchFriend);
        ReplacementServer.route(P + "inform_c/searchInformNo", ChatRoutes::searchInform);
        ReplacementServer.route(P + "inform_c/getUserInformNoList", ChatRoutes::ownInforms);
        ReplacementServer.route(P + "inform_c/createInformNo", ChatRoutes::createInform);
        ReplacementServer.route(P + "inform_c/updateInformAvatar", ChatRoutes::updateAvatar);
        ReplacementServer.route(P + "inform_c/updateInformNo", ChatRoutes::updateInform);
        ReplacementServer.route(P + "inform_c/deleteInformNo", ChatRoutes::deleteInform);
        ReplacementServer.route(P + "inform_c/getInformNoAcceptList", ChatRoutes::followers);
        ReplacementServer.route(P + "inform_c/addInformNo", ChatRoutes::addFollower);
        ReplacementServer.route(P + "inform_c/pullInformNo", ChatRoutes::pullFollowers);
        ReplacementServer.route(P + "inform_c/quitInformNo", ChatRoutes::quit);
        ReplacementServer.route(P + "inform_c/updateAcceptInformNickname", ChatRoutes::followerRemark);
        ReplacementServer.route(P + "inform_c/insertInformMessage", ChatRoutes::insertMessage);
        ReplacementServer.route(P + "inform_c/getFriendNickname", ChatRoutes::nicknames);
        ReplacementServer.route(P + "inform_c/getUserAcceptInformNoList", ChatRoutes::followed);
        ReplacementServer.route(P + "inform_c/getInformNoInfo", ChatRoutes::informInfo);
        ReplacementServer.prefix(AVATARS, ChatRoutes::avatar);
    }

    /** Puts the notice accounts, followers and notices back as the seed has them (tests call it after a change). */
    public static void reset() {
        JSONObject seed = ReplacementServer.seed("chat");
        synchronized (INFORMS) {
            INFORMS.clear();
            ACCEPTS.clear();
            MESSAGES.clear();
            addAll(seed.optJSONArray("informs"), INFORMS);
            addAll(seed.optJSONArray("accepts"), ACCEPTS);
            addAll(seed.optJSONArray("messages"), MESSAGES);
        }
    }

    private static void addAll(JSONArray from, List<JSONObject> into) {
        for (int i = 0; from != null && i < from.length(); i++) {
            into.add(from.optJSONObject(i));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ------------------------------------------------------------------ friends

    private static JSONArray friendsOf(JSONObject user) throws Exception {
        JSONArray friends = user.optJSONArray("friends");
        if (friends == null) {
            friends = new JSONArray();
            user.put("friends", friends);
        }
        return friends;
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /** The friend hx_id_friend accepted the invitation of hx_id_owner: both become friends. */
    static Response addFriend(Request r) throws Exception {
        JSONObject owner = Users.byHxId(r.param("hx_id_owner"));
        JSONObject friend = Users.byHxId(r.param("hx_id_friend"));
        if (owner == null || friend == null || owner == friend) {
            return Response.text("ERROR");
        }
        synchronized (Users.class) {
            if (indexOf(friendsOf(owner), friend.optString("hx_id")) >= 0) {
                return Response.text("IS_EXIST");
            }
            friendsOf(owner).put(friend.optString("hx_id"));
            if (indexOf(friendsOf(friend), owner.optString("hx_id")) < 0) {
                friendsOf(friend).put(owner.optString("hx_id"));
            }
        }
        return Response.text("RIGHT");
    }

    /** Ends the friendship both ways; "NOTEXIST" when they were no friends. */
    static Response deleteFriend(Request r) throws Exception {
        JSONObject owner = Users.byHxId(r.param("hx_id_owner"));
        JSONObject friend = Users.byHxId(r.param("hx_id_friend"));
        if (owner == null || friend == null) {
            return Response.text("ERROR");
        }
        synchronized (Users.class) {
            int i = indexOf(friendsOf(owner), friend.optString("hx_id"));
            if (i < 0) {
                return Response.text("NOTEXIST");
            }
            friendsOf(owner).remove(i);
            int j = indexOf(friendsOf(friend), owner.optString("hx_id"));
            if (j >= 0) {
                friendsOf(friend).remove(j);
            }
            JSONObject remarks = owner.optJSONObject("remarks");
            if (remarks != null) {
                remarks.remove(friend.optString("hx_id"));
            }
        }
        return Response.text("RIGHT");
    }

    static Response modifyRemark(Request r) throws Exception {
        JSONObject owner = Users.byHxId(r.param("hx_id_owner"));
        String friend = r.param("hx_id_friend");
        String remark = r.param("friend_nickname");
        if (owner == null || remark == null) {
            return Response.text("ERROR");
        }
        synchronized (Users.class) {
            if (indexOf(friendsOf(owner), friend) < 0) {
                return Response.text("ERROR");
            }
            JSONObject remarks = owner.optJSONObject("remarks");
            if (remarks == null) {
                remarks = new JSONObject();
                owner.put("remarks", remarks);
            }
            remarks.put(friend, remark);
        }
        return Response.text("RIGHT");
    }

    private static int page(Request r) {
        try {
            return Math.max(0, Integer.parseInt(r.param("pageNum").trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean matches(String keyword, String... values) {
        String k = keyword.trim().toLowerCase();
        for (String v : values) {
            if (v != null && v.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** Users whose nickname, e-mail or chat id contains the keyword, page pageNum (from 0) of 10. */
    static Response searchFriend(Request r) throws Exception {
        String keyword = r.param("keyword");
        if (empty(keyword)) {
            return Response.json(new JSONArray());
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject u : Users.all()) {
            if (matches(keyword, u.optString("user_nickname"), u.optString("userNo"), u.optString("hx_id"))) {
                found.add(u);
            }
        }
        found.sort((a, b) -> a.optString("userNo").compareTo(b.optString("userNo")));
        JSONArray reply = new JSONArray();
        for (int i = page(r) * PAGE; i < found.size() && i < (page(r) + 1) * PAGE; i++) {
            JSONObject u = found.get(i);
            reply.put(new JSONObject().put("user_no", u.optString("userNo")).put("user_nickname", u.optString("user_nickname"))
                    .put("hx_id", u.optString("hx_id")).put("academy", u.optString("academy"))
                    .put("gender", u.optString("gender")).put("signature", u.optString("signature"))
                    .put("user_avatar", u.optString("user_avatar")));
        }
        return Response.json(reply);
    }

    // ------------------------------------------------------------------ notice accounts

    private static JSONObject inform(String no) {
        synchronized (INFORMS) {
            for (JSONObject i : INFORMS) {
                if (i.optString("inform_no").equals(no)) {
                    return i;
                }
            }
        }
        return null;
    }

    /** The account when userNo owns it, else null. */
    private static JSONObject owned(String userNo, String no) {
        JSONObject i = inform(no);
        return i != null && i.optString("user_no").equals(userNo) ? i : null;
    }

    private static JSONObject withOwner(JSONObject i) throws Exception {
        JSONObject owner = Users.find(i.optString("user_no"));
        return new JSONObject().put("user_no", i.optString("user_no"))
                .put("user_nickname", owner == null ? "" : owner.optString("user_nickname"))
                .put("hx_id", i.optString("hx_id")).put("inform_no", i.optString("inform_no"))
                .put("inform_name", i.optString("inform_name")).put("inform_brief", i.optString("inform_brief"))
                .put("inform_avatar", i.optString("inform_avatar")).put("add_time", i.optString("add_time"));
    }

    /** Accounts whose name or number contains the keyword, page pageNum (from 0) of 10. */
    static Response searchInform(Request r) throws Exception {
        String keyword = r.param("keyword");
        JSONArray reply = new JSONArray();
        if (empty(keyword)) {
            return Response.json(reply);
        }
        List<JSONObject> found = new ArrayList<>();
        synchronized (INFORMS) {
            for (JSONObject i : INFORMS) {
                if (matches(keyword, i.optString("inform_name"), i.optString("inform_no"))) {
                    found.add(i);
                }
            }
        }
        for (int n = page(r) * PAGE; n < found.size() && n < (page(r) + 1) * PAGE; n++) {
            reply.put(withOwner(found.get(n)));
        }
        return Response.json(reply);
    }

    static Response ownInforms(Request r) throws Exception {
        String userNo = r.param("user_no");
        if (Users.find(userNo) == null) {
            return Response.text("ERROR");
        }
        JSONArray reply = new JSONArray();
        synchronized (INFORMS) {
            for (JSONObject i : INFORMS) {
                if (i.optString("user_no").equals(userNo)) {
                    reply.put(new JSONObject().put("inform_no", i.optString("inform_no"))
                            .put("inform_name", i.optString("inform_name")).put("inform_brief", i.optString("inform_brief"))
                            .put("inform_avatar", i.optString("inform_avatar")).put("add_time", i.optString("add_time")));
                }
            }
        }
        return Response.json(reply);
    }

    /** A new account: its number as plain text; "IS_EXIST" when the user already has one of that name. */
    static Response createInform(Request r) throws Exception {
        String userNo = r.param("user_no");
        String name = r.param("inform_name");
        if (Users.find(userNo) == null || empty(name)) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            for (JSONObject i : INFORMS) {
                if (i.optString("user_no").equals(userNo) && i.optString("inform_name").equals(name.trim())) {
                    return Response.text("IS_EXIST");
                }
            }
            String no = String.valueOf(++nextInformNo);
            INFORMS.add(new JSONObject().put("inform_no", no).put("inform_sn", r.param("inform_sn") == null ? "" : r.param("inform_sn"))
                    .put("user_no", userNo).put("hx_id", r.param("hx_id") == null ? "" : r.param("hx_id"))
                    .put("inform_name", name.trim()).put("inform_brief", r.param("inform_brief") == null ? "" : r.param("inform_brief"))
                    .put("inform_avatar", "").put("add_time", now()));
            return Response.text(no);
        }
    }

    /** Multipart user_no, inform_no and the picture: stored and served as the account's avatar. */
    static Response updateAvatar(Request r) throws Exception {
        JSONObject i = owned(r.param("user_no"), r.param("inform_no"));
        byte[] image = null;
        for (String part : new String[] {"file", "upload", "image", "img", "avatar", "uploadedfile"}) {
            if (image == null) {
                image = r.file(part);
            }
        }
        if (i == null || image == null || image.length == 0) {
            return Response.text("ERROR");
        }
        String name = i.optString("inform_no") + "_" + System.currentTimeMillis() + ".jpg";
        AVATAR_FILES.put(name, image);
        String host = empty(r.host()) ? "chat-backend.example" : r.host();
        synchronized (INFORMS) {
            i.put("inform_avatar", "http://" + host + AVATARS + name);
        }
        return Response.text("RIGHT");
    }

    static Response avatar(Request r) {
        byte[] bytes = AVATAR_FILES.get(r.path().substring(AVATARS.length()));
        return bytes == null ? Response.status(404, "no such picture") : Response.bytes(bytes, "image/jpeg");
    }

    static Response updateInform(Request r) throws Exception {
        String name = r.param("inform_name");
        JSONObject i = owned(r.param("user_no"), r.param("inform_no"));
        if (i == null) {
            return Response.text("NOTEXIST");
        }
        if (empty(name)) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            i.put("inform_name", name.trim()).put("inform_brief", r.param("inform_brief") == null ? "" : r.param("inform_brief"));
        }
        return Response.text("RIGHT");
    }

    /** Dissolves an account of the user, with its followers. */
    static Response deleteInform(Request r) throws Exception {
        JSONObject i = owned(r.param("user_no"), r.param("inform_no"));
        if (i == null) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            INFORMS.remove(i);
            ACCEPTS.removeIf(a -> a.optString("inform_no").equals(i.optString("inform_no")));
        }
        return Response.text("RIGHT");
    }

    private static List<JSONObject> acceptsOf(String no) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (INFORMS) {
            for (JSONObject a : ACCEPTS) {
                if (a.optString("inform_no").equals(no)) {
                    list.add(a);
                }
            }
        }
        return list;
    }

    private static JSONObject accept(String no, String userNo) {
        for (JSONObject a : acceptsOf(no)) {
            if (a.optString("from_user_no").equals(userNo)) {
                return a;
            }
        }
        return null;
    }

    /** The followers of an account the user owns; "EMPTY" when none, "ERROR" when it is not the user's. */
    static Response followers(Request r) throws Exception {
        JSONObject i = owned(r.param("user_no"), r.param("inform_no"));
        if (i == null) {
            return Response.text("ERROR");
        }
        List<JSONObject> list = acceptsOf(i.optString("inform_no"));
        if (list.isEmpty()) {
            return Response.text("EMPTY");
        }
        JSONArray reply = new JSONArray();
        for (JSONObject a : list) {
            JSONObject u = Users.find(a.optString("from_user_no"));
            reply.put(new JSONObject().put("from_user_no", a.optString("from_user_no"))
                    .put("from_user_nickname", a.optString("from_user_nickname")).put("from_hx_id", a.optString("from_hx_id"))
                    .put("user_avatar", u == null ? "" : u.optString("user_avatar")).put("add_time", a.optString("add_time")));
        }
        return Response.json(reply);
    }

    private static void follow(String no, JSONObject user, String nickname) throws Exception {
        synchronized (INFORMS) {
            ACCEPTS.add(new JSONObject().put("inform_no", no).put("from_user_no", user.optString("userNo"))
                    .put("from_user_nickname", empty(nickname) ? user.optString("user_nickname") : nickname)
                    .put("from_hx_id", user.optString("hx_id")).put("add_time", now()));
        }
    }

    /** The owner (to_user_no) accepts the follow request of from_user_no. */
    static Response addFollower(Request r) throws Exception {
        JSONObject i = owned(r.param("to_user_no"), r.param("inform_no"));
        JSONObject user = Users.find(r.param("from_user_no"));
        if (i == null || user == null) {
            return Response.text("ERROR");
        }
        if (accept(i.optString("inform_no"), user.optString("userNo")) != null) {
            return Response.text("IS_EXIST");
        }
        follow(i.optString("inform_no"), user, r.param("from_user_nickname"));
        return Response.text("RIGHT");
    }

    /** The owner (to_user_no) adds the users of the comma-joined chat ids str_hx_id as followers. */
    static Response pullFollowers(Request r) throws Exception {
        JSONObject i = owned(r.param("to_user_no"), r.param("inform_no"));
        String ids = r.param("str_hx_id");
        if (i == null || empty(ids)) {
            return Response.text("ERROR");
        }
        List<JSONObject> users = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject u = Users.byHxId(id.trim());
            if (u == null) {
                return Response.text("ERROR");
            }
            if (accept(i.optString("inform_no"), u.optString("userNo")) != null) {
                return Response.text("IS_EXIST");
            }
            users.add(u);
        }
        for (JSONObject u : users) {
            follow(i.optString("inform_no"), u, null);
        }
        return Response.text("RIGHT");
    }

    static Response quit(Request r) throws Exception {
        JSONObject a = accept(r.param("inform_no"), r.param("from_user_no"));
        if (a == null) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            ACCEPTS.remove(a);
        }
        return Response.text("RIGHT");
    }

    /** The owner (to_user_no) gives a follower a remark name. */
    static Response followerRemark(Request r) throws Exception {
        JSONObject i = owned(r.param("to_user_no"), r.param("inform_no"));
        JSONObject a = i == null ? null : accept(i.optString("inform_no"), r.param("from_user_no"));
        if (a == null || empty(r.param("from_user_nickname"))) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            a.put("from_user_nickname", r.param("from_user_nickname"));
        }
        return Response.text("RIGHT");
    }

    /** Records a published notice (one batch id, its receivers "a|b|c"). */
    static Response insertMessage(Request r) throws Exception {
        JSONObject i = inform(r.param("inform_no"));
        if (i == null || empty(r.param("inform_msgid")) || empty(r.param("str_hx_id"))) {
            return Response.text("ERROR");
        }
        synchronized (INFORMS) {
            for (JSONObject m : MESSAGES) {
                if (m.optString("inform_msgid").equals(r.param("inform_msgid"))) {
                    return Response.text("RIGHT");
                }
            }
            MESSAGES.add(new JSONObject().put("inform_no", i.optString("inform_no")).put("inform_msgid", r.param("inform_msgid"))
                    .put("inform_title", r.param("inform_title")).put("inform_content", r.param("inform_content"))
                    .put("str_hx_id", r.param("str_hx_id")).put("add_time", now()));
        }
        return Response.text("RIGHT");
    }

    /** {hx_id, user_nickname, user_avatar} of each chat id in str_hx_id ("'a','b'"). */
    static Response nicknames(Request r) throws Exception {
        String ids = r.param("str_hx_id");
        JSONArray reply = new JSONArray();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            JSONObject u = Users.byHxId(id.trim().replace("'", ""));
            if (u != null) {
                reply.put(new JSONObject().put("hx_id", u.optString("hx_id")).put("user_nickname", u.optString("user_nickname"))
                        .put("user_avatar", u.optString("user_avatar")));
            }
        }
        return Response.json(reply);
    }

    /** The accounts that from_user_no follows. */
    static Response followed(Request r) throws Exception {
        String userNo = r.param("from_user_no");
        if (Users.find(userNo) == null) {
            return Response.text("ERROR");
        }
        JSONArray reply = new JSONArray();
        synchronized (INFORMS) {
            for (JSONObject a : ACCEPTS) {
                JSONObject i = a.optString("from_user_no").equals(userNo) ? inform(a.optString("inform_no")) : null;
                if (i != null) {
                    reply.put(new JSONObject().put("user_no", i.optString("user_no")).put("inform_no", i.optString("inform_no"))
                            .put("inform_name", i.optString("inform_name")).put("inform_avatar", i.optString("inform_avatar")));
                }
            }
        }
        return Response.json(reply);
    }

    /** The account inform_no of its owner user_no; "[]" when there is none. */
    static Response informInfo(Request r) throws Exception {
        JSONObject i = owned(r.param("user_no"), r.param("inform_no"));
        if (i == null) {
            return Response.text("[]");
        }
        JSONObject reply = withOwner(i);
        return Response.json(new JSONObject().put("user_nickname", reply.optString("user_nickname"))
                .put("inform_name", i.optString("inform_name")).put("inform_brief", i.optString("inform_brief"))
                .put("inform_avatar", i.optString("inform_avatar")).put("add_time", i.optString("add_time")));
    }
}
