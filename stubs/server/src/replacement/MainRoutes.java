/*
 * Replacement server (stubs/server): the start's endpoints — the app key handed out at first login, the account
 * calls made at login and re-login (users_c/userLogin, getUserInfor, getFriendListInfor), the school notices
 * (notice_c/getNoticeTitleV2 and each notice's page), the push binding (users_c/baiduPushAdd, kept in the account's
 * record) and the app update (updateapp/checkUpdatePhone_V3, its count_url and the APK). Notices and versions come
 * from seed/main.json.
 */
package replacement;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class MainRoutes {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Every key handed out; other routes may check a request's key against it. */
    public static final Set<String> KEYS = ConcurrentHashMap.newKeySet();
    private static final String UPDATE = "/index.php/updateapp/";
    private static final String UPDATE_HOST = "http://updates.example";
    /** The notices, newest first; each with notice_id, notice_title, publish_time, content. */
    public static final List<JSONObject> NOTICES = new ArrayList<>();
    /** The released versions: version_code, update_content, apk_name, apk_size; "downloads" counts the APK requests. */
    public static final List<JSONObject> VERSIONS = new ArrayList<>();
    private static int noticePageSize;

    private MainRoutes() {
    }

    public static void register() {
        JSONObject seed = ReplacementServer.seed("main");
        noticePageSize = seed.optInt("noticePageSize", 10);
        JSONArray notices = seed.optJSONArray("notices");
        for (int i = 0; i < notices.length(); i++) {
            NOTICES.add(notices.optJSONObject(i));
        }
        NOTICES.sort((a, b) -> b.optString("publish_time").compareTo(a.optString("publish_time")));
        JSONArray versions = seed.optJSONArray("updates");
        for (int i = 0; i < versions.length(); i++) {
            VERSIONS.add(versions.optJSONObject(i));
        }
        ReplacementServer.route("/index.php/firstlogin", request -> Response.text(newKey()));
        ReplacementServer.route("/index.php/users_c/userLogin", MainRoutes::userLogin);
        ReplacementServer.route("/index.php/users_c/getUserInfor", MainRoutes::userInfo);
        ReplacementServer.route("/index.php/users_c/getFriendListInfor", MainRoutes::friendList);
        ReplacementServer.route("/index.php/users_c/baiduPushAdd", MainRoutes::pushAdd);
        ReplacementServer.route("/index.php/notice_c/getNoticeTitleV2", MainRoutes::noticeTitles);
        ReplacementServer.route("/index.php/notice_c/showNotice", MainRoutes::noticePage);
        ReplacementServer.route(UPDATE + "checkUpdatePhone_V3", MainRoutes::latestVersion);
        ReplacementServer.route(UPDATE + "countDownload", MainRoutes::countDownload);
        ReplacementServer.prefix(UPDATE + "apk/", MainRoutes::apk);
    }

    /**
     * One page (pageNum from 0) of the notices whose title contains keyword, newest first:
     * {"pageSize", "totalNum", "list":[{notice_id, notice_title, notice_url, publish_time}]}.
     */
    static Response noticeTitles(Request request) throws Exception {
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
        int page;
        try {
            page = Math.max(0, Integer.parseInt(request.param("pageNum")));
        } catch (NumberFormatException e) {
            page = 0;
        }
        List<JSONObject> found = new ArrayList<>();
        synchronized (NOTICES) {
            for (JSONObject notice : NOTICES) {
                if (notice.optString("notice_title").contains(keyword)) {
                    found.add(notice);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (int i = page * noticePageSize; i < found.size() && i < (page + 1) * noticePageSize; i++) {
            JSONObject notice = found.get(i);
            list.put(new JSONObject().put("notice_id", notice.optString("notice_id"))
                    .put("notice_title", notice.optString("notice_title"))
                    .put("notice_url", "http://campus.example/index.php/notice_c/showNotice?notice_id="
                            + notice.optString("notice_id"))
                    .put("publish_time", notice.optString("publish_time")));
        }
        return Response.json(new JSONObject().put("pageSize", noticePageSize).put("totalNum", found.size())
                .put("list", list));
    }

    /** The page of the notice notice_id: its title, time and text. */
    static Response noticePage(Request request) {
        synchronized (NOTICES) {
            for (JSONObject notice : NOTICES) {
                if (notice.optString("notice_id").equals(request.param("notice_id"))) {
                    return Response.html("<html><head><meta charset=\"utf-8\"><title>" + notice.optString("notice_title")
                            + "</title></head><body><h2>" + notice.optString("notice_title") + "</h2><p>"
                            + notice.optString("publish_time") + "</p><p>" + notice.optString("content")
                            + "</p></body></html>");
                }
            }
        }
        return Response.status(404, "no such notice");
    }

    /** Keeps the push ids and tags in the account's record: "RIGHT", or "ERROR" for an unknown account or no ids. */
    static Response pushAdd(Request request) throws Exception {
        JSONObject user = Users.find(request.param("userNo"));
        String pushUser = request.param("push_user_id");
        String channel = request.param("push_channel_id");
        if (user == null || pushUser == null || pushUser.isEmpty() || channel == null || channel.isEmpty()) {
            return Response.text("ERROR");
        }
        JSONArray tags = new JSONArray();
        for (String tag : new String[] {"tag_grade", "tag_academy", "tag_major", "tag_userclass", "tag_gender"}) {
            String value = request.param(tag);
            if (value != null && !value.trim().isEmpty()) {
                tags.put("gdut_" + value.trim());
            }
        }
        synchronized (user) {
            user.put("push_user_id", pushUser).put("push_channel_id", channel).put("push_tags", tags);
        }
        return Response.text("RIGHT");
    }

    /** {"list":[the newest version: version_code, count_url, update_content]}; an empty list when none is released. */
    static Response latestVersion(Request request) throws Exception {
        JSONObject latest = null;
        synchronized (VERSIONS) {
            for (JSONObject version : VERSIONS) {
                if (latest == null || version.optInt("version_code") > latest.optInt("version_code")) {
                    latest = version;
                }
            }
        }
        JSONArray list = new JSONArray();
        if (latest != null) {
            list.put(new JSONObject().put("version_code", latest.optInt("version_code"))
                    .put("count_url", UPDATE_HOST + UPDATE + "countDownload?version_code=" + latest.optInt("version_code"))
                    .put("update_content", latest.optString("update_content")));
        }
        return Response.json(new JSONObject().put("list", list));
    }

    /** Counts a download of version_code and answers the URL of its APK (plain text); "ERROR" for an unknown version. */
    static Response countDownload(Request request) throws Exception {
        JSONObject version = version("version_code", request.param("version_code"));
        if (version == null) {
            return Response.text("ERROR");
        }
        synchronized (version) {
            version.put("downloads", version.optInt("downloads") + 1);
        }
        return Response.text(UPDATE_HOST + UPDATE + "apk/" + version.optString("apk_name"));
    }

    /** The APK of the version named by the path: a zip with the update notes and apk_size bytes of payload. */
    static Response apk(Request request) throws Exception {
        JSONObject version = version("apk_name", request.path().substring((UPDATE + "apk/").length()));
        if (version == null) {
            return Response.status(404, "no such file: " + request.path());
        }
        byte[] payload = new byte[version.optInt("apk_size")];
        new Random(version.optInt("version_code")).nextBytes(payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("notes.txt"));
            zip.write(version.optString("update_content").getBytes("UTF-8"));
            zip.closeEntry();
            ZipEntry entry = new ZipEntry("classes.bin");
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(payload);
            zip.closeEntry();
        }
        return Response.bytes(out.toByteArray(), "application/vnd.android.package-archive");
    }

    private static JSONObject version(String key, String value) {
        synchronized (VERSIONS) {
            for (JSONObject version : VERSIONS) {
                if (version.optString(key).equals(value)) {
                    return version;
                }
            }
        }
        return null;
    }

    /** {"status": SUCCESS | PSWWRONG | NOTEXIST, ...profile when SUCCESS}, status as the first key. */
    static Response userLogin(Request request) throws Exception {
        JSONObject user = Users.find(request.param("userNo"));
        JSONObject reply = new JSONObject();
        if (user == null) {
            return Response.json(reply.put("status", "NOTEXIST"));
        }
        if (!user.optString("userPsw").equals(request.param("userPsw"))) {
            return Response.json(reply.put("status", "PSWWRONG"));
        }
        reply.put("status", "SUCCESS");
        for (String key : new String[] {"iscertificated", "user_nickname", "user_name", "hx_id", "tel_long", "tel_short",
                "dormitory", "signature", "user_avatar"}) {
            reply.put(key, user.optString(key));
        }
        return Response.json(reply);
    }

    /** The student profile of an account whose password matches; "ERROR" otherwise. */
    static Response userInfo(Request request) throws Exception {
        JSONObject user = Users.check(request.param("userNo"), request.param("userPsw"));
        if (user == null) {
            return Response.text("ERROR");
        }
        JSONObject reply = new JSONObject();
        for (String key : new String[] {"user_nickname", "user_name", "gender", "birthday", "qq", "sina_weibo", "school",
                "stu_no", "academy", "major", "grade", "user_class"}) {
            reply.put(key, user.optString(key));
        }
        return Response.json(reply);
    }

    /** The friends of the chat id hx_id_owner, with the remark the owner gave each; "" when there are none. */
    static Response friendList(Request request) throws Exception {
        JSONObject owner = Users.byHxId(request.param("hx_id_owner"));
        JSONArray friends = owner == null ? null : owner.optJSONArray("friends");
        if (friends == null || friends.length() == 0) {
            return Response.text("");
        }
        JSONObject remarks = owner.optJSONObject("remarks");
        JSONArray reply = new JSONArray();
        for (int i = 0; i < friends.length(); i++) {
            JSONObject friend = Users.byHxId(friends.optString(i));
            if (friend == null) {
                continue;
            }
            String nickname = friend.optString("user_nickname");
            reply.put(new JSONObject().put("user_no", friend.optString("userNo")).put("user_nickname", nickname)
                    .put("user_avatar", friend.optString("user_avatar")).put("hx_id_friend", friend.optString("hx_id"))
                    .put("friend_nickname", remarks == null ? nickname : remarks.optString(friend.optString("hx_id"), nickname)));
        }
        return Response.json(reply);
    }

    static String newKey() {
        StringBuilder key = new StringBuilder(34);
        for (int i = 0; i < 34; i++) {
            key.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        KEYS.add(key.toString());
        return key.toString();
    }
}
