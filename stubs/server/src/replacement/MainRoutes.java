/*
 * Replacement server (stubs/server): the start's endpoints — the app key handed out at first login, and the
 * account calls made at login and re-login (users_c/userLogin, getUserInfor, getFriendListInfor).
 */
package replacement;

import java.security.SecureRandom;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MainRoutes {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Every key handed out; other routes may check a request's key against it. */
    public static final Set<String> KEYS = ConcurrentHashMap.newKeySet();

    private MainRoutes() {
    }

    public static void register() {
        ReplacementServer.route("/index.php/firstlogin", request -> Response.text(newKey()));
        ReplacementServer.route("/index.php/users_c/userLogin", MainRoutes::userLogin);
        ReplacementServer.route("/index.php/users_c/getUserInfor", MainRoutes::userInfo);
        ReplacementServer.route("/index.php/users_c/getFriendListInfor", MainRoutes::friendList);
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
