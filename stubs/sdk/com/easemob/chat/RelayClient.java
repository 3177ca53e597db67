/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the client side of the chat relay (the replacement
 * server's /easemob/ paths, EasemobRoutes): a form POST answered with JSON, over plain http through the JVM's proxy
 * setting. Called on the main thread, the request runs on a worker thread and the caller waits for it.
 */
package com.easemob.chat;

import android.os.Looper;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONException;
import org.json.JSONObject;

final class RelayClient {
    private static final int TIMEOUT = 10000;
    private static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "easemob-relay");
        t.setDaemon(true);
        return t;
    });

    /** The relay answered with an HTTP error; code is its status (409 = logged in elsewhere). */
    static final class HttpError extends IOException {
        final int code;

        HttpError(int code, String text) {
            super(text);
            this.code = code;
        }
    }

    private RelayClient() {
    }

    /** POSTs the fields (name, value, name, value...) to the relay path and returns its JSON answer. */
    static JSONObject post(final String path, final String... fields) throws IOException {
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            try {
                return WORKER.submit(() -> request(path, fields)).get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                throw cause instanceof IOException ? (IOException) cause : new IOException(cause);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IOException("interrupted");
            }
        }
        return request(path, fields);
    }

    /** Runs the task on a worker thread, without waiting. */
    static void background(Runnable task) {
        WORKER.execute(task);
    }

    private static JSONObject request(String path, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        byte[] body = form.toString().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection conn = (HttpURLConnection) new URL(EMChatConfig.SERVER + path).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpError(code, read(conn.getErrorStream()));
            }
            String text = read(conn.getInputStream());
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                throw new IOException("relay answered no JSON: " + text);
            }
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
