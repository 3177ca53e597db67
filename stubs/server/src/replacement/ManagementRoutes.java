/*
 * Replacement server (stubs/server): the account management backend — registering (the new account goes into
 * Users and can log in), the password reset mail, changing the password, the profile, the school's colleges and
 * majors, the avatar upload, the school-account certification, the suggestions — and the files under /download/
 * (avatars, the default head and logo pictures, the recruitment and download pages). Records are loaded from
 * seed/management.json (accounts from seed/users.json) and changed in memory.
 */
package replacement;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class ManagementRoutes {
    private static final String USERS = "/index.php/users_c/";
    private static final String DOWNLOAD = "/download/";
    private static final String AVATAR_HOST = "http://campus-app.example";
    private static final Object LOCK = new Object();
    private static JSONObject db;
    /** Files served under /download/: name → {bytes, content type}. */
    private static final Map<String, Object[]> FILES = new ConcurrentHashMap<>();
    /** Password reset mails sent, each {"to", "time"}. */
    private static final List<JSONObject> MAILS = new ArrayList<>();
    private static int avatarCount;

    private ManagementRoutes() {
    }

    public static void register() {
        db = ReplacementServer.seed("management");
        JSONObject pages = db.optJSONObject("pages");
        for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String name = it.next();
            FILES.put(name, new Object[] {pages.optString(name).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    "text/html; charset=utf-8"});
        }
        JSONObject pictures = db.optJSONObject("pictures");
        for (Iterator<String> it = pictures.keys(); it.hasNext(); ) {
            String name = it.next();
            FILES.put(name, new Object[] {png(Color.decode(pictures.optString(name))), "image/png"});
        }
        ReplacementServer.route(USERS + "userRegister", ManagementRoutes::register);
        ReplacementServer.route(USERS + "userForgotPsw", ManagementRoutes::forgotPassword);
        ReplacementServer.route(USERS + "updateUserPsw", ManagementRoutes::updatePassword);
        ReplacementServer.route(USERS + "userPerfectInfor", ManagementRoutes::perfectInfo);
        ReplacementServer.route(USERS + "getSchoolInstitute", ManagementRoutes::institutes);
        ReplacementServer.route(USERS + "getSchoolMajor", ManagementRoutes::majors);
        ReplacementServer.route(USERS + "updateUserAvatar", ManagementRoutes::updateAvatar);
        ReplacementServer.route(USERS + "doCertificate", ManagementRoutes::certificate);
        ReplacementServer.route("/index.php/suggest_c/get_suggest", ManagementRoutes::suggestions);
        ReplacementServer.route("/index.php/suggest_c/insert_suggest", ManagementRoutes::insertSuggestion);
        ReplacementServer.prefix(DOWNLOAD, ManagementRoutes::download);
    }

    // ------------------------------------------------------------------ tests read the records

    /** The reset mails sent to this address. */
    public static int mailsTo(String userNo) {
        synchronized (LOCK) {
            int n = 0;
            for (JSONObject mail : MAILS) {
                n += mail.optString("to").equals(userNo) ? 1 : 0;
            }
            return n;
        }
    }

    /** The contents of this user's suggestions, oldest first. */
    public static List<String> suggestionsOf(String userNo) {
        List<String> contents = new ArrayList<>();
        for (JSONObject s : suggestionRecords(userNo)) {
            contents.add(s.optString("sug_content"));
        }
        return contents;
    }

    /** A file served under /download/ (e.g. an uploaded avatar), or null. */
    public static byte[] file(String name) {
        Object[] f = FILES.get(name);
        return f == null ? null : (byte[]) f[0];
    }

    // ------------------------------------------------------------------ accounts

    /** "RIGHT" and a new account (its chat id made from the e-mail), or "EXIST" when the e-mail is taken. */
    static Response register(Request r) throws Exception {
        String userNo = r.param("userNo");
        String psw = r.param("userPsw");
        String nickname = r.param("userNickname");
        if (empty(userNo) || empty(psw) || empty(nickname) || userNo.indexOf('@') <= 0) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            if (Users.find(userNo) != null) {
                return Response.text("EXIST");
            }
            String base = userNo.substring(0, userNo.indexOf('@')).replaceAll("[^A-Za-z0-9_]", "_").toLowerCase();
            String hxId = base;
            for (int i = 2; Users.byHxId(hxId) != null; i++) {
                hxId = base + i;
            }
            JSONObject user = new JSONObject().put("userNo", userNo).put("userPsw", psw).put("user_nickname", nickname)
                    .put("hx_id", hxId).put("user_avatar", AVATAR_HOST + DOWNLOAD + "user_head.png")
                    .put("iscertificated", "0").put("school", "广东工业大学").put("friends", new JSONArray());
            for (String key : new String[] {"user_name", "tel_long", "tel_short", "dormitory", "signature", "gender",
                    "birthday", "qq", "sina_weibo", "stu_no", "academy", "major", "grade", "user_class"}) {
                user.put(key, "");
            }
            Users.add(user);
        }
        return Response.text("RIGHT");
    }

    /** "RIGHT" after mailing a reset link to a known account, "NOEXIST" otherwise. */
    static Response forgotPassword(Request r) throws Exception {
        String userNo = r.param("userNo");
        if (Users.find(userNo) == null) {
            return Response.text("NOEXIST");
        }
        synchronized (LOCK) {
            MAILS.add(new JSONObject().put("to", userNo).put("time", now()));
        }
        return Response.text("RIGHT");
    }

    /** "RIGHT" and the new password stored when the old one matches, "PSWWRONG" otherwise. */
    static Response updatePassword(Request r) throws Exception {
        String newPsw = r.param("userNewPsw");
        JSONObject user = Users.check(r.param("userNo"), r.param("userPsw"));
        if (user == null) {
            return Response.text("PSWWRONG");
        }
        if (empty(newPsw)) {
            return Response.text("ERROR");
        }
        synchronized (user) {
            user.put("userPsw", newPsw);
        }
        return Response.text("RIGHT");
    }

    /**
     * Body: a JSON array of one profile object (userNo, userPsw and the fields to store). "RIGHT" when the account's
     * password matches and the profile is stored; an empty answer otherwise.
     */
    static Response perfectInfo(Request r) throws Exception {
        JSONObject profile;
        try {
            profile = new JSONArray(r.body()).getJSONObject(0);
        } catch (Exception e) {
            return Response.text("");
        }
        JSONObject user = Users.check(profile.optString("userNo"), profile.optString("userPsw"));
        if (user == null || empty(profile.optString("user_nickname"))) {
            return Response.text("");
        }
        synchronized (user) {
            for (String key : new String[] {"user_nickname", "gender", "academy", "major", "grade", "user_class", "qq",
                    "signature", "tel_long", "tel_short", "dormitory"}) {
                user.put(key, profile.optString(key));
            }
            // fields the form leaves empty keep what the account holds
            for (String key : new String[] {"birthday", "school", "sina_weibo", "user_name"}) {
                if (!empty(profile.optString(key))) {
                    user.put(key, profile.optString(key));
                }
            }
        }
        return Response.text("RIGHT");
    }

    /** The colleges of a school: [{"institute"}]. */
    static Response institutes(Request r) throws Exception {
        JSONObject school = db.optJSONObject("schools").optJSONObject(String.valueOf(r.param("schoolName")));
        JSONArray reply = new JSONArray();
        if (school != null) {
            for (Iterator<String> it = school.keys(); it.hasNext(); ) {
                reply.put(new JSONObject().put("institute", it.next()));
            }
        }
        return Response.json(reply);
    }

    /** The majors of a college of a school: [{"major"}]. */
    static Response majors(Request r) throws Exception {
        JSONObject school = db.optJSONObject("schools").optJSONObject(String.valueOf(r.param("schoolName")));
        JSONArray list = school == null ? null : school.optJSONArray(String.valueOf(r.param("instituteName")));
        JSONArray reply = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            reply.put(new JSONObject().put("major", list.optString(i)));
        }
        return Response.json(reply);
    }

    /** Multipart userNo + image: stores the picture under /download/ and makes it the account's avatar; "RIGHT". */
    static Response updateAvatar(Request r) throws Exception {
        JSONObject user = Users.find(r.param("userNo"));
        byte[] image = r.file("image");
        if (user == null) {
            return Response.text("NOEXIST");
        }
        if (image == null || image.length == 0) {
            return Response.text("ERROR");
        }
        String name;
        synchronized (LOCK) {
            name = "avatar_" + user.optString("hx_id") + "_" + (++avatarCount) + ".jpg";
        }
        FILES.put(name, new Object[] {image, "image/jpeg"});
        synchronized (user) {
            user.put("user_avatar", AVATAR_HOST + DOWNLOAD + name);
        }
        return Response.text("RIGHT");
    }

    /**
     * The student's data read from the academic site (user_no, stu_no, stu_psw, stu_name, stu_sex, stu_college,
     * stu_major, stu_class, stu_grade) binds the account: "ok"; "CERTIFICATED" when another account already holds
     * that student number; "NOEXIST" for an unknown account.
     */
    static Response certificate(Request r) throws Exception {
        JSONObject user = Users.find(r.param("user_no"));
        String stuNo = r.param("stu_no");
        if (user == null) {
            return Response.text("NOEXIST");
        }
        if (empty(stuNo)) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            for (JSONObject other : Users.all()) {
                if (other != user && "1".equals(other.optString("iscertificated")) && stuNo.equals(other.optString("stu_no"))) {
                    return Response.text("CERTIFICATED");
                }
            }
            synchronized (user) {
                user.put("iscertificated", "1").put("stu_no", stuNo);
                String[][] fields = {{"stu_name", "user_name"}, {"stu_sex", "gender"}, {"stu_college", "academy"},
                        {"stu_major", "major"}, {"stu_class", "user_class"}, {"stu_grade", "grade"}};
                for (String[] f : fields) {
                    if (!empty(r.param(f[0]))) {
                        user.put(f[1], r.param(f[0]));
                    }
                }
            }
        }
        return Response.text("ok");
    }

    // ------------------------------------------------------------------ suggestions

    private static List<JSONObject> suggestionRecords(String userNo) {
        List<JSONObject> mine = new ArrayList<>();
        synchronized (LOCK) {
            JSONArray all = db.optJSONArray("suggestions");
            for (int i = 0; i < all.length(); i++) {
                if (all.optJSONObject(i).optString("sug_user_no").equals(userNo)) {
                    mine.add(all.optJSONObject(i));
                }
            }
        }
        return mine;
    }

    /** {"list": [{sug_time, sug_content}]} of the user sug_user_no, oldest first. */
    static Response suggestions(Request r) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject s : suggestionRecords(r.param("sug_user_no"))) {
            list.put(new JSONObject().put("sug_time", s.optString("sug_time")).put("sug_content", s.optString("sug_content")));
        }
        return Response.json(new JSONObject().put("list", list));
    }

    /** Stores sug_content of a known user sug_user_no: "OK"; "ERROR" otherwise. */
    static Response insertSuggestion(Request r) throws Exception {
        String userNo = r.param("sug_user_no");
        String content = r.param("sug_content");
        if (Users.find(userNo) == null || content == null || content.trim().isEmpty()) {
            return Response.text("ERROR");
        }
        synchronized (LOCK) {
            db.optJSONArray("suggestions").put(new JSONObject().put("sug_user_no", userNo).put("sug_time", now())
                    .put("sug_content", content));
        }
        return Response.text("OK");
    }

    // ------------------------------------------------------------------ files

    static Response download(Request r) {
        Object[] f = FILES.get(r.path().substring(DOWNLOAD.length()));
        if (f == null) {
            return Response.status(404, "no such file: " + r.path());
        }
        return Response.bytes((byte[]) f[0], (String) f[1]);
    }

    private static byte[] png(Color color) {
        return Response.solidPng(color, 62, 62);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
