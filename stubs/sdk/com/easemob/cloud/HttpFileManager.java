/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): moves message files to and from the chat relay's file
 * store (the replacement server's /easemob/files). Both calls run on the caller's thread and report through the
 * CloudOperationCallback: progress in percent, then success (upload: the relay's JSON answer with "url" and
 * "share-secret"; download: the local path) or an error text.
 */
package com.easemob.cloud;

import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpFileManager {
    private static final int TIMEOUT = 20000;
    private final String storageUrl;

    public HttpFileManager(Context context, String storageUrl) {
        this.storageUrl = storageUrl;
    }

    /** Uploads the file at localFilePath to the storage URL. */
    public void uploadFile(String localFilePath, Map<String, String> headers, CloudOperationCallback callback) {
        File file = localFilePath == null ? null : new File(localFilePath);
        if (file == null || !file.isFile()) {
            callback.onError("file not found: " + localFilePath);
            return;
        }
        String boundary = "----emfile" + System.nanoTime();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(storageUrl + "?name=" + URLEncoder.encode(file.getName(), "UTF-8")).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            addHeaders(conn, headers);
            byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName().replace("\"", "") + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8);
            byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
            long total = file.length();
            conn.setFixedLengthStreamingMode(head.length + total + tail.length);
            try (OutputStream out = conn.getOutputStream(); InputStream in = new FileInputStream(file)) {
                out.write(head);
                copy(in, out, total, callback);
                out.write(tail);
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError("upload failed: HTTP " + code + " " + readText(conn.getErrorStream()));
                return;
            }
            callback.onSuccess(readText(conn.getInputStream()));
        } catch (IOException e) {
            callback.onError("upload failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Downloads remoteUrl to localFilePath (making its folder); a failed download leaves no file behind. */
    public void downloadFile(String remoteUrl, String localFilePath, String appKey, Map<String, String> headers,
                             CloudOperationCallback callback) {
        if (remoteUrl == null || remoteUrl.isEmpty() || localFilePath == null) {
            callback.onError("nothing to download: " + remoteUrl);
            return;
        }
        File target = new File(localFilePath);
        File partial = new File(localFilePath + ".part");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            addHeaders(conn, headers);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError("download failed: HTTP " + code + " " + readText(conn.getErrorStream()));
                return;
            }
            File dir = target.getAbsoluteFile().getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                copy(in, out, conn.getContentLengthLong(), callback);
            }
            if (target.exists()) {
                target.delete();
            }
            if (!partial.renameTo(target)) {
                throw new IOException("cannot write " + localFilePath);
            }
            callback.onSuccess(localFilePath);
        } catch (IOException e) {
            partial.delete();
            callback.onError("download failed: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void addHeaders(HttpURLConnection conn, Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            if (h.getKey() != null && h.getValue() != null) {
                conn.setRequestProperty(String.valueOf(h.getKey()), String.valueOf(h.getValue()));
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, CloudOperationCallback callback) throws IOException {
        byte[] buf = new byte[8192];
        long done = 0;
        int lastPercent = -1;
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            done += n;
            if (total > 0) {
                int percent = (int) (done * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onProgress(percent);
                }
            }
        }
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
