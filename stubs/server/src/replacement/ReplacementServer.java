/*
 * Replacement server for the app's own backends (api.example, campus.example, schoolunify.sinaapp.com, the
 * library site, the academic site, the bus site, the ISBN lookup, the chat relay). A small HTTP server on a free
 * loopback port; the JVM's http.proxyHost/http.proxyPort point every http:// URL of the app at it, so it routes
 * by path whatever the host. Each area's routes (replacement.<Area>Routes.register()) keep their records in memory,
 * loaded from their seed file (stubs/server/seed/<name>.json), and compute each answer from the request.
 */
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public final class ReplacementServer {

    private static final String[] AREAS = {"MainRoutes", "ManagementRoutes", "AssociationRoutes", "ChatRoutes",
            "EasemobRoutes", "InteractionRoutes", "ShopRoutes", "CampusRoutes", "InfoRoutes"};
    private static final Map<String, Handler> EXACT = new ConcurrentHashMap<>();
    private static final Map<String, Handler> PREFIXES = new TreeMap<>((a, b) -> b.length() != a.length() ? b.length() - a.length() : a.compareTo(b));
    private static HttpServer server;

    private ReplacementServer() {
    }

    /** Starts the server once per JVM and points the JVM's HTTP proxy setting at it; returns its port. */
    public static synchronized int start() {
        if (server != null) {
            // each Robolectric sandbox (e.g. native graphics) loads its own copy of this class and server: point the
            // proxy back at the one whose records the calling tests read
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
            return server.getAddress().getPort();
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", ReplacementServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "replacement-server");
                t.setDaemon(true);
                return t;
            }));
            for (String area : AREAS) {
                try {
                    Class.forName("replacement." + area).getMethod("register").invoke(null);
                } catch (ClassNotFoundException absent) {
                    // that area has no routes yet
                }
            }
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public static void route(String path, Handler handler) {
        EXACT.put(path, handler);
    }

    public static void prefix(String pathPrefix, Handler handler) {
        synchronized (PREFIXES) {
            PREFIXES.put(pathPrefix, handler);
        }
    }

    /** Reads seed/<name>.json from the class path. */
    public static JSONObject seed(String name) {
        try (InputStream in = ReplacementServer.class.getClassLoader().getResourceAsStream("seed/" + name + ".json")) {
            if (in == null) {
                throw new IllegalArgumentException("no seed " + name);
            }
            return new JSONObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed " + name + " unreadable", e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Handler find(String path) {
        Handler h = EXACT.get(path);
        if (h == null && path.endsWith("/")) {
            h = EXACT.get(path.substring(0, path.length() - 1));
        }
        if (h != null) {
            return h;
        }
        synchronized (PREFIXES) {
            for (Map.Entry<String, Handler> e : PREFIXES.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private static void serve(HttpExchange exchange) {
        Response response;
        try {
            Request request = new Request(exchange);
            Handler handler = find(request.path());
            response = handler == null ? Response.status(404, "not found: " + request.path()) : handler.handle(request);
        } catch (Exception e) {
            response = Response.status(500, String.valueOf(e));
        }
        try {
            for (Map.Entry<String, String> h : response.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            for (String c : response.cookies) {
                exchange.getResponseHeaders().add("Set-Cookie", c);
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Exception ignored) {
            // the client went away
        } finally {
            exchange.close();
        }
    }
}
