/* Replacement server (stubs/server): the start's endpoints — the app key handed out at first login. */
package replacement;

import java.security.SecureRandom;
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
