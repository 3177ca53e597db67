/*
 * Replacement server (stubs/server): the student associations' backend (association_c, called on
 * schoolunify.sinaapp.com, campus.example and api.example alike), the article pages it links to and the pictures
 * it names under /upload/asso/. Records are loaded from seed/association.json (associations, who follows which,
 * articles with their age in hours, comments) and changed in memory: following, unfollowing, posting a comment,
 * reading an article. Lists come in pages of PAGE_SIZE, numbered from 0; times are "yyyy-MM-dd HH:mm:ss".
 *
 *   getAllAssoActivityTitle   pageNum, endTime        → {totalNum, pageSize, list} articles edited up to endTime
 *   getOneAssoActivityTitle   pageNum, asso_no        → {totalNum, pageSize, list} of one association
 *   getOneAssociationInfor    asso_no                 → the association; "" when unknown
 *   getAllAssoInforByGroup                            → [{asso_typeName, list}] by type
 *   getAllAssoSortInfor                               → {top|a..z|#: {list}} by the pinyin initial of the name
 *   publicAssoAttention       to_asso_no, from_user_no → the association's welcome text; ERROR for an unknown one
 *   cancelAssoAttention       to_asso_no, from_user_no → RIGHT; ERROR when not followed
 *   getAssoAttentionList      user_no                 → [{to_asso_no, asso_hxid, asso_headurl, asso_name}];
 *                                                        "" for an unknown user
 *   getAssoActivityNewNum     user_no, arr_asso_no, offlineTime → [{asso_no, list}] articles edited after offlineTime
 *   getAssoActivityCommentList aa_id, pageNum         → {totalNum, pageSize, list} newest first
 *   releaseAssoActivityCommtent aa_id, from_user_no, user_nickname, content → RIGHT; ERROR for an unknown
 *                                                        user or article or an empty content
 *   showAssoActivity          aa_id (query)           → the article page (HTML with its images); counts a view
 */
package replacement;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.sourceforge.pinyin4j.PinyinHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public final class AssociationRoutes {
    public static final int PAGE_SIZE = 5;
    private static final String BASE = "/index.php/association_c/";
    private static final String HOST = "http://schoolunify.sinaapp.com";
    private static final Object LOCK = new Object();
    private static final String[] ASSO_KEYS = {"asso_no", "asso_name", "asso_headurl", "register_time"};
    private static final String[] ASSO_INTS = {"asso_type", "attention_num", "is_top"};

    private static Map<String, JSONObject> associations;
    private static Map<String, Set<String>> follows;
    private static List<JSONObject> articles;
    private static List<JSONObject> comments;

    private AssociationRoutes() {
    }

    public static void register() {
        reset();
        ReplacementServer.route(BASE + "getAllAssoActivityTitle", r -> pageOfArticles(r,
                a -> a.optString("edit_time").compareTo(orNow(r.param("endTime"))) <= 0, true));
        ReplacementServer.route(BASE + "getOneAssoActivityTitle", r -> pageOfArticles(r,
                a -> a.optString("asso_no").equals(r.param("asso_no")), false));
        ReplacementServer.route(BASE + "getOneAssociationInfor", AssociationRoutes::oneAssociation);
        ReplacementServer.route(BASE + "getAllAssoInforByGroup", r -> byGroup());
        ReplacementServer.route(BASE + "getAllAssoSortInfor", r -> byInitial());
        ReplacementServer.route(BASE + "publicAssoAttention", AssociationRoutes::follow);
        ReplacementServer.route(BASE + "cancelAssoAttention", AssociationRoutes::unfollow);
        ReplacementServer.route(BASE + "getAssoAttentionList", AssociationRoutes::followList);
        ReplacementServer.route(BASE + "getAssoActivityNewNum", AssociationRoutes::newArticles);
        ReplacementServer.route(BASE + "getAssoActivityCommentList", AssociationRoutes::commentPage);
        ReplacementServer.route(BASE + "releaseAssoActivityCommtent", AssociationRoutes::releaseComment);
        ReplacementServer.route(BASE + "showAssoActivity", AssociationRoutes::articlePage);
        ReplacementServer.prefix("/upload/asso/", AssociationRoutes::picture);
    }

    /** Loads the records afresh from the seed; article and comment times are set relative to now. */
    public static void reset() {
        JSONObject seed = ReplacementServer.seed("association");
        synchronized (LOCK) {
            try {
                load(seed);
            } catch (Exception e) {
                throw new IllegalStateException("seed association unreadable", e);
            }
        }
    }

    private static void load(JSONObject seed) throws Exception {
        {
            associations = new LinkedHashMap<>();
            follows = new LinkedHashMap<>();
            articles = new ArrayList<>();
            comments = new ArrayList<>();
            JSONArray list = seed.optJSONArray("associations");
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = new JSONObject(list.optJSONObject(i).toString());
                a.put("attention_num", 0);
                associations.put(a.optString("asso_no"), a);
            }
            JSONObject f = seed.optJSONObject("follows");
            for (Iterator<String> users = f.keys(); users.hasNext(); ) {
                String user = users.next();
                JSONArray nos = f.optJSONArray(user);
                for (int i = 0; i < nos.length(); i++) {
                    addFollow(user, nos.optString(i));
                }
            }
            long now = System.currentTimeMillis();
            list = seed.optJSONArray("articles");
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = new JSONObject(list.optJSONObject(i).toString());
                a.put("edit_time", time(now - (long) (a.optDouble("age_hours") * 3600000L)));
                JSONArray images = a.optJSONArray("images");
                a.put("title_image_url", HOST + "/upload/asso/" + images.optString(0));
                a.put("content_url", HOST + BASE + "showAssoActivity?aa_id=" + a.optString("aa_id"));
                articles.add(a);
            }
            articles.sort((x, y) -> y.optString("edit_time").compareTo(x.optString("edit_time")));
            list = seed.optJSONArray("comments");
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = new JSONObject(list.optJSONObject(i).toString());
                c.put("publish_time", time(now - (long) (c.optDouble("age_hours") * 3600000L)));
                comments.add(0, c);
            }
            comments.sort((x, y) -> y.optString("publish_time").compareTo(x.optString("publish_time")));
        }
    }

    // ------------------------------------------------------------------ tests read the records

    /** The association numbers a user follows, in the order followed. */
    public static List<String> followsOf(String userNo) {
        synchronized (LOCK) {
            Set<String> s = follows.get(userNo);
            return s == null ? new ArrayList<>() : new ArrayList<>(s);
        }
    }

    /** The comments on an article, newest first. */
    public static List<JSONObject> commentsOf(String aaId) {
        synchronized (LOCK) {
            return select(comments, c -> c.optString("aa_id").equals(aaId));
        }
    }

    // ------------------------------------------------------------------ articles

    private static Response pageOfArticles(Request r, Predicate<JSONObject> filter, boolean withAssociation)
            throws Exception {
        int page = pageNum(r);
        synchronized (LOCK) {
            List<JSONObject> found = select(articles, filter);
            JSONArray list = new JSONArray();
            for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
                list.put(articleJson(found.get(i), withAssociation));
            }
            return Response.json(new JSONObject().put("totalNum", found.size()).put("pageSize", PAGE_SIZE)
                    .put("list", list));
        }
    }

    private static JSONObject articleJson(JSONObject a, boolean withAssociation) throws Exception {
        JSONObject json = new JSONObject();
        if (withAssociation) {
            JSONObject asso = associations.get(a.optString("asso_no"));
            json.put("asso_no", asso.optString("asso_no")).put("asso_name", asso.optString("asso_name"))
                    .put("asso_headurl", asso.optString("asso_headurl"));
        }
        for (String key : new String[] {"aa_id", "title_image_url", "title", "digest", "edit_time", "content_url"}) {
            json.put(key, a.optString(key));
        }
        String aaId = a.optString("aa_id");
        return json.put("browse_count", a.optInt("browse_count"))
                .put("reply_count", select(comments, c -> c.optString("aa_id").equals(aaId)).size());
    }

    private static Response articlePage(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject a = article(r.param("aa_id"));
            if (a == null) {
                return Response.status(404, "no article " + r.param("aa_id"));
            }
            a.put("browse_count", a.optInt("browse_count") + 1);
            JSONObject asso = associations.get(a.optString("asso_no"));
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(a.optString("title"))).append("</title></head><body><h1>")
                    .append(escape(a.optString("title"))).append("</h1><p class=\"meta\">")
                    .append(escape(asso.optString("asso_name"))).append(" ").append(a.optString("edit_time"))
                    .append("</p><p>").append(escape(a.optString("body"))).append("</p>");
            JSONArray images = a.optJSONArray("images");
            for (int i = 0; i < images.length(); i++) {
                html.append("<img src=\"").append(HOST).append("/upload/asso/").append(images.optString(i)).append("\">");
            }
            return Response.html(html.append("</body></html>").toString());
        }
    }

    private static Response newArticles(Request r) throws Exception {
        String since = r.param("offlineTime") == null ? "" : r.param("offlineTime");
        JSONArray reply = new JSONArray();
        synchronized (LOCK) {
            Set<String> followed = follows.get(r.param("user_no"));
            for (String no : String.valueOf(r.param("arr_asso_no")).split(",")) {
                if (followed == null || !followed.contains(no)) {
                    continue;
                }
                JSONArray list = new JSONArray();
                for (JSONObject a : select(articles, a -> a.optString("asso_no").equals(no)
                        && a.optString("edit_time").compareTo(since) > 0)) {
                    list.put(articleJson(a, false));
                }
                reply.put(new JSONObject().put("asso_no", no).put("list", list));
            }
        }
        return Response.json(reply);
    }

    // ------------------------------------------------------------------ associations

    private static JSONObject associationJson(JSONObject a) throws Exception {
        JSONObject json = new JSONObject();
        for (String key : ASSO_KEYS) {
            json.put(key, a.optString(key));
        }
        for (String key : ASSO_INTS) {
            json.put(key, a.optInt(key));
        }
        return json;
    }

    private static Response oneAssociation(Request r) throws Exception {
        synchronized (LOCK) {
            JSONObject a = associations.get(r.param("asso_no"));
            if (a == null) {
                return Response.text("");
            }
            return Response.json(associationJson(a).put("asso_hxid", a.optString("asso_hxid"))
                    .put("asso_introdution", a.optString("asso_introdution")));
        }
    }

    private static Response byGroup() throws Exception {
        synchronized (LOCK) {
            List<JSONObject> sorted = new ArrayList<>(associations.values());
            sorted.sort((x, y) -> x.optInt("asso_type") - y.optInt("asso_type"));
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject a : sorted) {
                groups.computeIfAbsent(a.optString("asso_typeName"), k -> new JSONArray()).put(associationJson(a));
            }
            JSONArray reply = new JSONArray();
            for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
                reply.put(new JSONObject().put("asso_typeName", g.getKey()).put("list", g.getValue()));
            }
            return Response.json(reply);
        }
    }

    private static Response byInitial() throws Exception {
        JSONObject reply = new JSONObject();
        synchronized (LOCK) {
            for (JSONObject a : associations.values()) {
                List<String> keys = new ArrayList<>(Arrays.asList(initial(a.optString("asso_name"))));
                if (a.optInt("is_top") == 1) {
                    keys.add(0, "top");
                }
                for (String key : keys) {
                    if (!reply.has(key)) {
                        reply.put(key, new JSONObject().put("list", new JSONArray()));
                    }
                    reply.getJSONObject(key).getJSONArray("list").put(associationJson(a));
                }
            }
        }
        return Response.json(reply);
    }

    /** "a".."z" from the first letter (or pinyin initial) of the name, "#" otherwise. */
    static String initial(String name) {
        if (name.isEmpty()) {
            return "#";
        }
        char c = Character.toLowerCase(name.charAt(0));
        String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
        if (readings != null && readings.length > 0) {
            c = readings[0].charAt(0);
        }
        return c >= 'a' && c <= 'z' ? String.valueOf(c) : "#";
    }

    private static Response follow(Request r) throws Exception {
        String no = r.param("to_asso_no");
        String user = r.param("from_user_no");
        synchronized (LOCK) {
            JSONObject a = associations.get(no);
            if (a == null || Users.find(user) == null) {
                return Response.text("ERROR");
            }
            addFollow(user, no);
            return Response.text(a.optString("welcome"));
        }
    }

    private static Response unfollow(Request r) throws Exception {
        synchronized (LOCK) {
            Set<String> s = follows.get(r.param("from_user_no"));
            if (s == null || !s.remove(r.param("to_asso_no"))) {
                return Response.text("ERROR");
            }
            JSONObject a = associations.get(r.param("to_asso_no"));
            a.put("attention_num", a.optInt("attention_num") - 1);
            return Response.text("RIGHT");
        }
    }

    private static Response followList(Request r) throws Exception {
        String user = r.param("user_no");
        if (Users.find(user) == null) {
            return Response.text("");
        }
        JSONArray reply = new JSONArray();
        synchronized (LOCK) {
            for (String no : followsOf(user)) {
                JSONObject a = associations.get(no);
                reply.put(new JSONObject().put("to_asso_no", no).put("asso_hxid", a.optString("asso_hxid"))
                        .put("asso_headurl", a.optString("asso_headurl")).put("asso_name", a.optString("asso_name")));
            }
        }
        return Response.json(reply);
    }

    private static void addFollow(String user, String no) throws Exception {
        if (follows.computeIfAbsent(user, k -> new LinkedHashSet<>()).add(no)) {
            JSONObject a = associations.get(no);
            a.put("attention_num", a.optInt("attention_num") + 1);
        }
    }

    // ------------------------------------------------------------------ comments

    private static Response commentPage(Request r) throws Exception {
        int page = pageNum(r);
        List<JSONObject> found = commentsOf(r.param("aa_id"));
        JSONArray list = new JSONArray();
        for (int i = page * PAGE_SIZE; i < found.size() && i < (page + 1) * PAGE_SIZE; i++) {
            JSONObject c = found.get(i);
            JSONObject user = Users.find(c.optString("user_no"));
            list.put(new JSONObject().put("user_no", c.optString("user_no"))
                    .put("user_avatar", user == null ? "" : user.optString("user_avatar"))
                    .put("user_nickname", c.has("user_nickname") || user == null ? c.optString("user_nickname")
                            : user.optString("user_nickname"))
                    .put("content", c.optString("content")).put("publish_time", c.optString("publish_time")));
        }
        return Response.json(new JSONObject().put("totalNum", found.size()).put("pageSize", PAGE_SIZE).put("list", list));
    }

    private static Response releaseComment(Request r) throws Exception {
        String content = r.param("content") == null ? "" : r.param("content").trim();
        synchronized (LOCK) {
            if (Users.find(r.param("from_user_no")) == null || article(r.param("aa_id")) == null || content.isEmpty()) {
                return Response.text("ERROR");
            }
            comments.add(0, new JSONObject().put("aa_id", r.param("aa_id")).put("user_no", r.param("from_user_no"))
                    .put("user_nickname", String.valueOf(r.param("user_nickname"))).put("content", content)
                    .put("publish_time", time(System.currentTimeMillis())));
        }
        return Response.text("RIGHT");
    }

    // ------------------------------------------------------------------ pictures

    /** A small PNG, its colour taken from the file name, for every picture the records name. */
    private static Response picture(Request r) throws Exception {
        // Any name under /upload/asso/ gets a picture, even a name no record mentions. A server
        // that holds real uploads would answer a missing file with 404 instead.
        String name = r.path().substring("/upload/asso/".length());
        Color color = new Color(0x404040 | (name.hashCode() & 0xbfbfbf));
        return Response.bytes(Response.solidPng(color, 24, 24), "image/png");
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject article(String aaId) {
        for (JSONObject a : articles) {
            if (a.optString("aa_id").equals(aaId)) {
                return a;
            }
        }
        return null;
    }

    private static List<JSONObject> select(List<JSONObject> from, Predicate<JSONObject> filter) {
        synchronized (LOCK) {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : from) {
                if (filter.test(o)) {
                    out.add(o);
                }
            }
            return out;
        }
    }

    private static int pageNum(Request r) {
        try {
            return Math.max(0, Integer.parseInt(String.valueOf(r.param("pageNum")).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String orNow(String time) {
        return time == null || time.isEmpty() ? time(System.currentTimeMillis()) : time;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
