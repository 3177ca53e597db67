/*
 * Replacement server (stubs/server): the app's user accounts, shared by every area's routes. Loaded from
 * seed/users.json; registering, editing a profile or a password changes the records in memory.
 */
package replacement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class Users {
    private static final Map<String, JSONObject> BY_NO = new ConcurrentHashMap<>();

    private Users() {
    }

    private static synchronized void load() {
        if (!BY_NO.isEmpty()) {
            return;
        }
        JSONArray users = ReplacementServer.seed("users").optJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.optJSONObject(i);
            BY_NO.put(user.optString("userNo"), user);
        }
    }

    /** The account with this userNo (e-mail), or null. */
    public static JSONObject find(String userNo) {
        load();
        return userNo == null ? null : BY_NO.get(userNo);
    }

    /** The account with this chat (hx) id, or null. */
    public static JSONObject byHxId(String hxId) {
        load();
        for (JSONObject user : BY_NO.values()) {
            if (user.optString("hx_id").equals(hxId)) {
                return user;
            }
        }
        return null;
    }

    /** The account when the password matches, else null. */
    public static JSONObject check(String userNo, String password) {
        JSONObject user = find(userNo);
        return user != null && user.optString("userPsw").equals(password) ? user : null;
    }

    public static void add(JSONObject user) {
        load();
        BY_NO.put(user.optString("userNo"), user);
    }

    public static List<JSONObject> all() {
        load();
        return new ArrayList<>(BY_NO.values());
    }
}
