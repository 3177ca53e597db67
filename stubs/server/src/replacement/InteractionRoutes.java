/*
 * Replacement server (stubs/server): the community (interaction) backend. Posts of the four modules (life,
 * team, know, major) with their replies, up-votes, readers, images and team sign-ups; follows between users;
 * the HTTP private chat; the module new-post counts and the ad banner. Records are loaded from
 * seed/interaction.json and kept in memory; every answer is computed from the request and the records.
 */
package replacement;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * register must run first: it loads the seed into the shared in-memory maps under the lock,
 * turning each "minutes_ago" into an epoch time counted back from startup, and only then binds the
 * routes. Each module's handlers are bound in a loop, and paths are built from the module name, so
 * "life" gives "/index.php/interlife_c/getInterLifeTitle". Handlers read and change the shared
 * records while holding the same lock, and they answer with JSON or with the text "RIGHT",
 * "ERROR", "EXIST" or "EXCEED".
 */
public final class InteractionRoutes {
    private static final String INTER = "/index.php/inter_c/";
    private static final String TEAM = "/index.php/interteam_c/";
    private static final String IMAGES = "/interaction/img/";
    private static final String PAGES = "/interaction/page/";
    private static final String IMAGE_HOST = "http://campus-app.example";
    private static final String[] CATS = {"life", "team", "know", "major"};
    private static final int PAGE_SIZE = 10;
    private static final int CHAT_PAGE = 20;
    private static final Object LOCK = new Object();

    /** Posts per module, newest last; each carries its replies, up-voters, readers and (team) sign-ups. */
    private static final Map<String, List<JSONObject>> POSTS = new LinkedHashMap<>();
    /** follower user no -> {followed user no -> "public" | "private"}. */
    private static JSONObject follows;
    private static final List<JSONObject> CHATS = new ArrayList<>();
    private static final Map<String, byte[]> FILES = new LinkedHashMap<>();
    private static JSONArray ads;
    private static int nextId = 1;

    private InteractionRoutes() {
    }

    public static void register() throws Exception {
        JSONObject db = ReplacementServer.seed("interaction");
        synchronized (LOCK) {
            long now = System.currentTimeMillis();
            for (String cat : CATS) {
                List<JSONObject> list = new ArrayList<>();
                JSONArray seeded = db.optJSONObject("posts").optJSONArray(cat);
                for (int i = 0; seeded != null && i < seeded.length(); i++) {
                    JSONObject post = seeded.optJSONObject(i);
                    post.put("id", String.valueOf(nextId++));
                    // Seed times are minutes before the server started, so lists stay in the seed's order.
                    post.put("release_time", now - post.optLong("minutes_ago") * 60000L);
                    JSONArray replies = post.optJSONArray("replies");
                    for (int j = 0; replies != null && j < replies.length(); j++) {
                        JSONObject reply = replies.optJSONObject(j);
                        reply.put("reply_time", now - reply.optLong("minutes_ago") * 60000L);
                    }
                    prepare(post);
                    list.add(post);
                }
                POSTS.put(cat, list);
            }
            follows = db.optJSONObject("follows");
            JSONArray chats = db.optJSONArray("chats");
            for (int i = 0; i < chats.length(); i++) {
                JSONObject chat = chats.optJSONObject(i);
                chat.put("time", now - chat.optLong("minutes_ago") * 60000L);
                CHATS.add(chat);
            }
            ads = db.optJSONArray("ads");
            JSONObject pictures = db.optJSONObject("pictures");
            for (Iterator<String> it = pictures.keys(); it.hasNext(); ) {
                String name = it.next();
                FILES.put(name, png(Color.decode(pictures.optString(name))));
            }
            JSONObject pages = db.optJSONObject("pages");
            for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
                String name = it.next();
                FILES.put(name, pages.optString(name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        ReplacementServer.route(INTER + "getModuleNewNum", InteractionRoutes::newCounts);
        ReplacementServer.route(INTER + "getADBoardURL", request -> Response.json(ads));
        ReplacementServer.route(INTER + "getUserInfo", InteractionRoutes::userInfo);
        ReplacementServer.route(INTER + "publicAttention", r -> follow(r, "public"));
        ReplacementServer.route(INTER + "privateAttention", r -> follow(r, "private"));
        ReplacementServer.route(INTER + "cancelAttention", r -> follow(r, null));
        ReplacementServer.route(INTER + "getAttentionList", InteractionRoutes::attentionList);
        ReplacementServer.route(INTER + "getChatMsg", InteractionRoutes::chatMessages);
        ReplacementServer.route(INTER + "sendChatMsg", InteractionRoutes::sendChat);
        for (String cat : CATS) {
            String c = Character.toUpperCase(cat.charAt(0)) + cat.substring(1);
            String base = "/index.php/inter" + cat + "_c/";
            ReplacementServer.route(base + "getInter" + c + "Title", r -> titles(cat, r));
            ReplacementServer.route(base + "releaseInter" + c, r -> release(cat, r));
            ReplacementServer.route(base + "insertInter" + c + "Image", r -> image(cat, r));
            ReplacementServer.route(base + "deleteInter" + c, r -> delete(cat, r));
            ReplacementServer.route(base + "getInter" + c + "CommentList", r -> comments(cat, r));
            ReplacementServer.route(base + "releaseInter" + c + "Commtent", r -> reply(cat, r));
            ReplacementServer.route(base + "inter" + c + "CommendUp", r -> vote(cat, r, true));
            ReplacementServer.route(base + "inter" + c + "CommendDown", r -> vote(cat, r, false));
        }
        ReplacementServer.route("/index.php/interlife_c/insertInterLifeCommentVoice", r -> reply("life", r));
        ReplacementServer.route(TEAM + "interTeamJoin", InteractionRoutes::join);
        ReplacementServer.route(TEAM + "interTeamCancelJoin", InteractionRoutes::cancelJoin);
        ReplacementServer.route(TEAM + "getJoinedList", InteractionRoutes::joinedList);
        ReplacementServer.route(TEAM + "interTeamSelectMember", r -> select(r, "2"));
        ReplacementServer.route(TEAM + "interTeamNotSelectMember", r -> select(r, "3"));
        ReplacementServer.prefix(IMAGES, r -> file(r, IMAGES));
        ReplacementServer.prefix(PAGES, r -> file(r, PAGES));
    }

    private static void prepare(JSONObject post) throws Exception {
        for (String list : new String[] {"replies", "ups", "readers", "joins", "images"}) {
            if (!post.has(list)) {
                post.put(list, new JSONArray());
            }
        }
    }

    // ------------------------------------------------------------------ tests read the records

    /** The posts of a module as the server holds them (id, user_no, title, content, replies, ups, ...). */
    public static List<JSONObject> posts(String cat) {
        synchronized (LOCK) {
            return new ArrayList<>(POSTS.get(cat));
        }
    }

    /** The post of this module whose content is exactly this text, or null. */
    public static JSONObject postWithContent(String cat, String content) {
        for (JSONObject post : posts(cat)) {
            if (post.optString("content").equals(content)) {
                return post;
            }
        }
        return null;
    }

    /** How the follower follows the other user: "public", "private" or null. */
    public static String followOf(String follower, String followed) {
        synchronized (LOCK) {
            JSONObject mine = follows.optJSONObject(follower);
            return mine == null ? null : mine.optString(followed, null);
        }
    }

    /** The texts of the chat messages sent from one user to the other, oldest first. */
    public static List<String> chatTexts(String from, String to) {
        List<String> texts = new ArrayList<>();
        synchronized (LOCK) {
            for (JSONObject chat : CHATS) {
                if (chat.optString("from").equals(from) && chat.optString("to").equals(to)) {
                    texts.add(chat.optString("content"));
                }
            }
        }
        return texts;
    }

    // ------------------------------------------------------------------ module tab

    /** New posts of each module released after the module's offline time (epoch millis, "0" = never left). */
    static Response newCounts(Request r) throws Exception {
        String[] keys = {"lifeOfflineTime", "teamOfflineTime", "knowOfflineTime", "majorOfflineTime"};
        JSONObject reply = new JSONObject();
        synchronized (LOCK) {
            for (int i = 0; i < CATS.length; i++) {
                long since = number(r.param(keys[i]));
                int n = 0;
                for (JSONObject post : POSTS.get(CATS[i])) {
                    n += post.optLong("release_time") > since ? 1 : 0;
                }
                reply.put("inter_" + CATS[i], String.valueOf(n));
            }
        }
        return Response.json(reply);
    }

    // ------------------------------------------------------------------ posts

    /**
     * One page (10, page numbers from 0) of a module's posts, newest first. type: "0" all, "1" by users the
     * reader follows, "2" commented on by the reader, "3" the reader's own, "4" with replies to the reader;
     * keyword filters title and content.
     */
    static Response titles(String cat, Request r) throws Exception {
        String userNo = str(r.param("user_no"));
        String type = empty(r.param("type")) ? "0" : r.param("type");
        String keyword = str(r.param("keyword")).trim();
        int page = (int) number(r.param("pageNum"));
        List<JSONObject> found = new ArrayList<>();
        synchronized (LOCK) {
            List<JSONObject> all = POSTS.get(cat);
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject post = all.get(i);
                if (matches(post, userNo, type) && (keyword.isEmpty() || post.optString("title").contains(keyword)
                        || post.optString("content").contains(keyword))) {
                    found.add(post);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
                list.put(row(cat, found.get(i), userNo));
            }
            JSONObject reply = new JSONObject().put("totalNum", String.valueOf(found.size()))
                    .put("pageSize", String.valueOf(PAGE_SIZE));
            if (list.length() > 0) {
                reply.put("list", list);
            }
            return Response.json(reply);
        }
    }

    private static boolean matches(JSONObject post, String userNo, String type) {
        String author = post.optString("user_no");
        switch (type) {
            case "1":
                return followOf(userNo, author) != null;
            case "2":
                return hasReply(post, userNo, true);
            case "3":
                return author.equals(userNo);
            case "4":
                return hasReply(post, userNo, false);
            default:
                return true;
        }
    }

    /** byUser: a reply written by the user; else a reply to the user written by someone else. */
    private static boolean hasReply(JSONObject post, String userNo, boolean byUser) {
        JSONArray replies = post.optJSONArray("replies");
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.optJSONObject(i);
            boolean mine = reply.optString("user_no").equals(userNo);
            if (byUser ? mine : !mine && reply.optString("to_user_no").equals(userNo)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject row(String cat, JSONObject post, String reader) throws Exception {
        JSONObject author = Users.find(post.optString("user_no"));
        JSONObject row = new JSONObject();
        row.put(idKey(cat), post.optString("id"));
        row.put("user_no", post.optString("user_no"));
        row.put("user_avatar", author == null ? "" : author.optString("user_avatar"));
        row.put("user_nickname", post.optString("user_nickname"));
        row.put("is_certificated", author == null ? "0" : author.optString("iscertificated", "0"));
        row.put("is_anonymous", post.optString("is_anonymous", "0"));
        row.put("is_publisher", post.optString("user_no").equals(reader) ? "1" : "0");
        row.put("release_time", String.valueOf(post.optLong("release_time")));
        row.put("title", post.optString("title"));
        row.put("content", post.optString("content"));
        row.put("is_exist_voice", "0").put("voice_url", "").put("voice_length", "0");
        JSONArray images = post.optJSONArray("images");
        row.put("is_exist_image", images.length() > 0 ? "1" : "0");
        for (int i = 0; i < 3; i++) {
            row.put("tip_image" + (i + 1) + "_url", i < images.length() ? images.optString(i) : "");
        }
        row.put("is_read", contains(post.optJSONArray("readers"), reader) ? "1" : "0");
        row.put("browse_count", String.valueOf(post.optInt("browse_count")));
        row.put("reply_count", String.valueOf(post.optJSONArray("replies").length()));
        JSONArray ups = post.optJSONArray("ups");
        row.put("is_up", contains(ups, reader) ? "1" : "0");
        row.put("up_count", String.valueOf(ups.length()));
        switch (cat) {
            case "life":
                row.put("address", post.optString("address")).put("phone_info", post.optString("phone_info"));
                break;
            case "team":
                row.put("end_time", post.optString("end_time")).put("hold_addr", post.optString("hold_addr"))
                        .put("limit_count", post.optString("limit_count"));
                String status = "0";
                int selected = 0;
                JSONArray joins = post.optJSONArray("joins");
                for (int i = 0; i < joins.length(); i++) {
                    JSONObject join = joins.optJSONObject(i);
                    selected += "2".equals(join.optString("status")) ? 1 : 0;
                    if (join.optString("user_no").equals(reader)) {
                        status = join.optString("status");
                    }
                }
                row.put("joined_status", status).put("apply_count", String.valueOf(joins.length()))
                        .put("attended_count", String.valueOf(selected));
                break;
            case "know":
                row.put("ik_type", post.optString("ik_type")).put("software_info", post.optString("software_info"))
                        .put("phone_info", post.optString("phone_info"));
                break;
            default:
                JSONObject user = author == null ? new JSONObject() : author;
                row.put("im_type", post.optString("im_type")).put("academy", user.optString("academy"))
                        .put("major", user.optString("major"));
                break;
        }
        return row;
    }

    /** A new post; its serial number (<cat>_sn) is what the image upload names it by. */
    static Response release(String cat, Request r) throws Exception {
        String userNo = r.param("user_no");
        if (Users.find(userNo) == null || empty(r.param("content")) || (!cat.equals("life") && empty(r.param("title")))) {
            return Response.text("ERROR");
        }
        JSONObject post = new JSONObject();
        for (String key : new String[] {"user_no", "user_nickname", "title", "content", "is_anonymous", "address",
                "phone_info", "software_info", "ik_type", "im_type", "end_time", "hold_addr", "limit_count"}) {
            post.put(key, str(r.param(key)));
        }
        post.put("sn", str(r.param(cat + "_sn")));
        post.put("release_time", System.currentTimeMillis());
        prepare(post);
        synchronized (LOCK) {
            post.put("id", String.valueOf(nextId++));
            POSTS.get(cat).add(post);
        }
        return Response.text("RIGHT");
    }

    /** The picture of a new post, named by the post's serial number; kept and listed as its next image. */
    static Response image(String cat, Request r) throws Exception {
        byte[] data = r.file("image");
        String sn = str(r.param(cat + "_sn"));
        String no = str(r.param("img_no"));
        if (data == null || data.length == 0) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            for (JSONObject post : POSTS.get(cat)) {
                if (!sn.isEmpty() && post.optString("sn").equals(sn)) {
                    String name = cat + "_" + post.optString("id") + "_" + no + ".jpg";
                    FILES.put(name, data);
                    post.optJSONArray("images").put(IMAGE_HOST + IMAGES + name.replace(".jpg", "_thumb.jpg"));
                    return Response.text("RIGHT");
                }
            }
        }
        return Response.text("ERROR");
    }

    /** Only the author deletes a post. */
    static Response delete(String cat, Request r) {
        synchronized (LOCK) {
            JSONObject post = find(cat, r.param(idKey(cat)));
            if (post == null || !post.optString("user_no").equals(r.param("user_no"))) {
                return Response.text("ERROR");
            }
            POSTS.get(cat).remove(post);
            return Response.text("RIGHT");
        }
    }

    /** One page (10) of a post's replies, oldest first; read_type "1" (first read) counts the reader. */
    static Response comments(String cat, Request r) throws Exception {
        String userNo = str(r.param("user_no"));
        int page = (int) number(r.param("pageNum"));
        synchronized (LOCK) {
            JSONObject post = find(cat, r.param(idKey(cat)));
            if (post == null) {
                return Response.text("ERROR");
            }
            if ("1".equals(r.param("read_type"))) {
                post.put("browse_count", post.optInt("browse_count") + 1);
                if (!contains(post.optJSONArray("readers"), userNo)) {
                    post.optJSONArray("readers").put(userNo);
                }
            }
            JSONArray replies = post.optJSONArray("replies");
            JSONArray list = new JSONArray();
            for (int i = page * PAGE_SIZE; i < replies.length() && i < (page + 1) * PAGE_SIZE; i++) {
                JSONObject reply = replies.optJSONObject(i);
                JSONObject user = Users.find(reply.optString("user_no"));
                list.put(new JSONObject().put("user_no", reply.optString("user_no"))
                        .put("user_avatar", user == null ? "" : user.optString("user_avatar"))
                        .put("user_nickname", reply.optString("user_nickname"))
                        .put("reply_time", String.valueOf(reply.optLong("reply_time")))
                        .put("is_exist_voice", "0").put("voice_url", "").put("voice_length", "0")
                        .put("content", reply.optString("content")).put("is_exist_image", "0")
                        .put("tip_image1_url", "").put("tip_image2_url", "").put("tip_image3_url", ""));
            }
            JSONObject reply = new JSONObject().put("totalNum", String.valueOf(replies.length()))
                    .put("pageSize", String.valueOf(PAGE_SIZE));
            if (list.length() > 0) {
                reply.put("list", list);
            }
            return Response.json(reply);
        }
    }

    static Response reply(String cat, Request r) throws Exception {
        String from = r.param("from_user_no");
        synchronized (LOCK) {
            JSONObject post = find(cat, r.param(idKey(cat)));
            if (post == null || Users.find(from) == null || empty(r.param("content"))) {
                return Response.text("ERROR");
            }
            post.optJSONArray("replies").put(new JSONObject().put("user_no", from)
                    .put("user_nickname", str(r.param("user_nickname"))).put("to_user_no", str(r.param("to_user_no")))
                    .put("content", r.param("content")).put("reply_time", System.currentTimeMillis()));
            return Response.text("RIGHT");
        }
    }

    /** Up adds the voter once, down takes the vote back. */
    static Response vote(String cat, Request r, boolean up) {
        String userNo = r.param("user_no");
        synchronized (LOCK) {
            JSONObject post = find(cat, r.param(idKey(cat)));
            if (post == null || Users.find(userNo) == null) {
                return Response.text("ERROR");
            }
            JSONArray ups = post.optJSONArray("ups");
            int at = indexOf(ups, userNo);
            if (up && at < 0) {
                ups.put(userNo);
            } else if (!up && at >= 0) {
                ups.remove(at);
            } else {
                return Response.text("ERROR");
            }
            return Response.text("RIGHT");
        }
    }

    // ------------------------------------------------------------------ teams

    /** Sign up for a team before its end time: "RIGHT", "EXIST" when already signed up. */
    static Response join(Request r) throws Exception {
        String userNo = r.param("user_no");
        synchronized (LOCK) {
            JSONObject post = find("team", r.param("it_id"));
            if (post == null || Users.find(userNo) == null || ended(post)) {
                return Response.text("ERROR");
            }
            JSONArray joins = post.optJSONArray("joins");
            if (joinOf(joins, userNo) != null) {
                return Response.text("EXIST");
            }
            joins.put(new JSONObject().put("user_no", userNo).put("user_nickname", str(r.param("user_nickname")))
                    .put("joined_time", System.currentTimeMillis()).put("status", "1"));
            return Response.text("RIGHT");
        }
    }

    static Response cancelJoin(Request r) {
        synchronized (LOCK) {
            JSONObject post = find("team", r.param("it_id"));
            if (post == null) {
                return Response.text("ERROR");
            }
            JSONArray joins = post.optJSONArray("joins");
            for (int i = 0; i < joins.length(); i++) {
                if (joins.optJSONObject(i).optString("user_no").equals(r.param("user_no"))) {
                    joins.remove(i);
                    return Response.text("RIGHT");
                }
            }
            return Response.text("ERROR");
        }
    }

    /** The team's applicants in sign-up order with their status ("1" waiting, "2" selected, "3" not). */
    static Response joinedList(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject post = find("team", r.param("it_id"));
            if (post == null) {
                return Response.text("ERROR");
            }
            JSONArray joins = post.optJSONArray("joins");
            JSONArray list = new JSONArray();
            for (int i = 0; i < joins.length(); i++) {
                JSONObject join = joins.optJSONObject(i);
                JSONObject user = Users.find(join.optString("user_no"));
                list.put(new JSONObject().put("user_no", join.optString("user_no"))
                        .put("user_avatar", user == null ? "" : user.optString("user_avatar"))
                        .put("user_nickname", user == null ? join.optString("user_nickname") : user.optString("user_nickname"))
                        .put("joined_time", String.valueOf(join.optLong("joined_time")))
                        .put("joined_status", join.optString("status")));
            }
            JSONObject reply = new JSONObject().put("totalNum", String.valueOf(joins.length()))
                    .put("pageSize", String.valueOf(joins.length()));
            if (list.length() > 0) {
                reply.put("list", list);
            }
            return Response.json(reply);
        }
    }

    /** The publisher marks an applicant selected ("2"; "EXCEED" past the member limit) or not selected ("3"). */
    static Response select(Request r, String status) throws Exception {
        synchronized (LOCK) {
            JSONObject post = find("team", r.param("it_id"));
            JSONObject join = post == null ? null : joinOf(post.optJSONArray("joins"), r.param("to_user_no"));
            if (join == null) {
                return Response.text("ERROR");
            }
            if (status.equals("2") && !"2".equals(join.optString("status"))) {
                int selected = 0;
                JSONArray joins = post.optJSONArray("joins");
                for (int i = 0; i < joins.length(); i++) {
                    selected += "2".equals(joins.optJSONObject(i).optString("status")) ? 1 : 0;
                }
                if (selected >= number(post.optString("limit_count"))) {
                    return Response.text("EXCEED");
                }
            }
            join.put("status", status);
            return Response.text("RIGHT");
        }
    }

    private static boolean ended(JSONObject post) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return now.compareTo(post.optString("end_time")) > 0;
    }

    private static JSONObject joinOf(JSONArray joins, String userNo) {
        for (int i = 0; i < joins.length(); i++) {
            if (joins.optJSONObject(i).optString("user_no").equals(userNo)) {
                return joins.optJSONObject(i);
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ people

    /**
     * The relation of from to to: "0" none, "1" from follows publicly and to follows back, "2" from follows
     * publicly, "3" from follows secretly, "4" to follows from, "5" from follows secretly and to follows from.
     */
    private static String relation(String from, String to) {
        String mine = followOf(from, to);
        boolean theirs = "public".equals(followOf(to, from));
        if ("public".equals(mine)) {
            return theirs ? "1" : "2";
        }
        if ("private".equals(mine)) {
            return theirs ? "5" : "3";
        }
        return theirs ? "4" : "0";
    }

    static Response userInfo(Request r) throws Exception {
        String from = str(r.param("from_user_no"));
        JSONObject user = Users.find(r.param("to_user_no"));
        if (user == null) {
            return Response.text("ERROR");
        }
        JSONObject reply = new JSONObject().put("is_publisher", from.equals(user.optString("userNo")) ? "1" : "0");
        for (String key : new String[] {"user_avatar", "user_nickname", "hx_id", "signature", "gender", "school",
                "academy", "major", "grade"}) {
            reply.put(key, user.optString(key));
        }
        reply.put("is_certificated", "1".equals(user.optString("iscertificated")) ? 1 : 0);
        reply.put("attentionType", relation(from, user.optString("userNo")));
        return Response.json(reply);
    }

    /** kind "public" / "private" follows (replacing the former follow); null cancels it. */
    static Response follow(Request r, String kind) throws Exception {
        String from = r.param("from_user_no");
        String to = r.param("to_user_no");
        if (Users.find(from) == null || Users.find(to) == null || from.equals(to)) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            JSONObject mine = follows.optJSONObject(from);
            if (mine == null) {
                follows.put(from, mine = new JSONObject());
            }
            if (kind == null) {
                if (mine.remove(to) == null) {
                    return Response.text("ERROR");
                }
            } else {
                mine.put(to, kind);
            }
        }
        return Response.text("RIGHT");
    }

    /** The people the user follows and those who publicly follow the user, 10 a page, with the relation. */
    static Response attentionList(Request r) throws Exception {
        String userNo = str(r.param("user_no"));
        int page = (int) number(r.param("pageNum"));
        if (Users.find(userNo) == null) {
            return Response.text("ERROR");
        }
        List<JSONObject> people = new ArrayList<>();
        for (JSONObject user : Users.all()) {
            String other = user.optString("userNo");
            if (!other.equals(userNo) && !relation(userNo, other).equals("0")) {
                people.add(user);
            }
        }
        people.sort((a, b) -> a.optString("userNo").compareTo(b.optString("userNo")));
        JSONArray list = new JSONArray();
        for (int i = page * PAGE_SIZE; i < people.size() && i < (page + 1) * PAGE_SIZE; i++) {
            JSONObject user = people.get(i);
            String other = user.optString("userNo");
            boolean unread = false;
            synchronized (LOCK) {
                for (JSONObject chat : CHATS) {
                    unread |= chat.optString("from").equals(other) && chat.optString("to").equals(userNo)
                            && !chat.optBoolean("read");
                }
            }
            list.put(new JSONObject().put("attentionUserNo", other).put("user_nickname", user.optString("user_nickname"))
                    .put("user_avatar", user.optString("user_avatar")).put("attentionType", relation(userNo, other))
                    .put("signature", user.optString("signature")).put("gender", user.optString("gender"))
                    .put("hx_id", user.optString("hx_id")).put("exist_newmsg", unread ? "1" : "0"));
        }
        JSONObject reply = new JSONObject().put("totalNum", String.valueOf(people.size()))
                .put("pageSize", String.valueOf(PAGE_SIZE));
        if (list.length() > 0) {
            reply.put("list", list);
        }
        return Response.json(reply);
    }

    // ------------------------------------------------------------------ private chat

    /**
     * The conversation of from_user_no with to_user_no, oldest first: request_type "1" the latest 20,
     * "2" those after split_time. split_time answers the newest message's time; reading marks the other's
     * messages read. No "list" when there is nothing to show.
     */
    static Response chatMessages(Request r) throws Exception {
        String me = str(r.param("from_user_no"));
        String other = str(r.param("to_user_no"));
        String keyword = str(r.param("keyword"));
        long split = number(r.param("split_time"));
        boolean newer = "2".equals(r.param("request_type"));
        if (Users.find(me) == null) {
            return Response.text("ERROR");
        }
        List<JSONObject> talk = new ArrayList<>();
        long newest = split;
        synchronized (LOCK) {
            for (JSONObject chat : CHATS) {
                boolean mine = chat.optString("from").equals(me) && chat.optString("to").equals(other);
                boolean theirs = chat.optString("from").equals(other) && chat.optString("to").equals(me);
                if ((mine || theirs) && chat.optString("content").contains(keyword)) {
                    newest = Math.max(newest, chat.optLong("time"));
                    if (!newer || chat.optLong("time") > split) {
                        talk.add(chat);
                    }
                    if (theirs) {
                        chat.put("read", true);
                    }
                }
            }
        }
        talk.sort((a, b) -> Long.compare(a.optLong("time"), b.optLong("time")));
        if (!newer && talk.size() > CHAT_PAGE) {
            talk = talk.subList(talk.size() - CHAT_PAGE, talk.size());
        }
        JSONObject reply = new JSONObject().put("split_time", String.valueOf(newest));
        if (!talk.isEmpty()) {
            JSONArray list = new JSONArray();
            for (JSONObject chat : talk) {
                boolean mine = chat.optString("from").equals(me);
                list.put(new JSONObject().put("to_user_no", other).put("publish_time",
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(chat.optLong("time"))))
                        .put("is_publisher", mine ? "1" : "0").put("ic_content", chat.optString("content")));
            }
            reply.put("list", list);
        }
        return Response.json(reply);
    }

    static Response sendChat(Request r) throws Exception {
        String from = r.param("from_user_no");
        String to = r.param("to_user_no");
        if (Users.find(from) == null || Users.find(to) == null || empty(r.param("chatContent"))) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            long time = System.currentTimeMillis();
            for (JSONObject chat : CHATS) {
                time = Math.max(time, chat.optLong("time") + 1);
            }
            CHATS.add(new JSONObject().put("from", from).put("to", to).put("sn", str(r.param("chat_sn")))
                    .put("content", r.param("chatContent")).put("time", time));
        }
        return Response.text("RIGHT");
    }

    // ------------------------------------------------------------------ pictures

    /** Ad pictures and pages, post images; a "_thumb" name serves the same picture. */
    static Response file(Request r, String prefix) {
        String name = r.path().substring(prefix.length()).replace("_thumb", "");
        byte[] data;
        synchronized (LOCK) {
            data = FILES.get(name);
        }
        return data == null ? Response.status(404, "no picture " + name)
                : Response.bytes(data, name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    // ------------------------------------------------------------------ helpers

    private static String idKey(String cat) {
        return cat.equals("life") ? "il_id" : cat.equals("team") ? "it_id" : cat.equals("know") ? "ik_id" : "im_id";
    }

    private static JSONObject find(String cat, String id) {
        for (JSONObject post : POSTS.get(cat)) {
            if (post.optString("id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) {
        return indexOf(array, value) >= 0;
    }

    private static int indexOf(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static byte[] png(Color color) {
        return Response.solidPng(color, 40, 24);
    }
}
