/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as text. The public
 * methods only choose a method, a body and a content type: form fields go through encodeForm, JSON
 * text goes through toBytes, and multipart uploads are assembled in memory by postMultipart. All
 * of them end in execute, which opens the connection, writes any body, and reads and decodes the
 * reply.
 */
package cn.renvarel.infoplatform.gdut.common.dialog;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * HTTP helper built on HttpURLConnection. Every method returns the response body as text, or
 * "ERROR" when the request fails or the server does not answer 200; it never returns null.
 * <ul>
 * <li>request(url), get(url), requestUrl(url): GET</li>
 * <li>post(url): POST with an empty body</li>
 * <li>request/post/requestWithParams/postForm/sendRequest(keys, values, url): POST form
 * (application/x-www-form-urlencoded, UTF-8)</li>
 * <li>doGet(keys, values, url): GET with the fields in the query (keys may be null)</li>
 * <li>request/post/doPost(url, body): POST of JSON text (application/json, UTF-8)</li>
 * <li>uploadFile/postFile/upload/post(keys, values, filePath, url, type): multipart/form-data
 * POST, text parts plus the file as part "image"</li>
 * </ul>
 */
public class HttpRequester {

	/**
	 * Returned for every failure: a missing URL, a missing upload file, a non-200 status or any
	 * exception.
	 */
	private static final String ERROR = "ERROR";

	private static final String TAG = "HttpRequester";
	/**
	 * Values are in milliseconds: 10 s to connect and 20 s between reads of the reply.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;
	private static final String CHARSET = "UTF-8";

	public HttpRequester() {
	}

	// ---------------------------------------------------------------- GET

	public String request(String url) {
		return execute("GET", url, null, null);
	}

	public String get(String url) {
		return execute("GET", url, null, null);
	}

	public String requestUrl(String url) {
		return execute("GET", url, null, null);
	}

	public String doGet(String[] keys, String[] values, String url) {
		String query = encodeForm(keys, values);
		if (query.length() > 0) {
			url = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
		}
		return execute("GET", url, null, null);
	}

	// ---------------------------------------------------------------- POST form

	public String post(String url) {
		// The empty body still makes execute switch to output mode, so the request goes out as a
		// POST with Content-Length 0.
		return execute("POST", url, new byte[0], "application/x-www-form-urlencoded; charset=UTF-8");
	}

	public String request(String[] keys, String[] values, String url) {
		return postForm(keys, values, url);
	}

	public String post(String[] keys, String[] values, String url) {
		return postForm(keys, values, url);
	}

	public String requestWithParams(String[] keys, String[] values, String url) {
		return postForm(keys, values, url);
	}

	public String sendRequest(String[] keys, String[] values, String url) {
		return postForm(keys, values, url);
	}

	public String postForm(String[] keys, String[] values, String url) {
		byte[] body = toBytes(encodeForm(keys, values));
		return execute("POST", url, body, "application/x-www-form-urlencoded; charset=UTF-8");
	}

	// ---------------------------------------------------------------- POST JSON text

	public String request(String url, String body) {
		return doPost(url, body);
	}

	public String post(String url, String body) {
		return doPost(url, body);
	}

	public String doPost(String url, String body) {
		// A null body is sent as an empty one.
		return execute("POST", url, toBytes(body == null ? "" : body),
				"application/json; charset=UTF-8");
	}

	// ---------------------------------------------------------------- multipart

	public String uploadFile(String[] keys, String[] values, String filePath, String url, int type) {
		return postMultipart(keys, values, filePath, url);
	}

	public String postFile(String[] keys, String[] values, String filePath, String url, int type) {
		return postMultipart(keys, values, filePath, url);
	}

	public String upload(String[] keys, String[] values, String filePath, String url, int type) {
		return postMultipart(keys, values, filePath, url);
	}

	public String post(String[] keys, String[] values, String filePath, String url, int type) {
		return postMultipart(keys, values, filePath, url);
	}

	private String postMultipart(String[] keys, String[] values, String filePath, String url) {
		// The boundary is built from the current time so each upload gets its own separator.
		String boundary = "----GdutBoundary" + System.currentTimeMillis();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			if (keys != null && values != null) {
				// Pairs are taken up to the length of the shorter array, and a null value becomes
				// an empty part.
				for (int i = 0; i < keys.length && i < values.length; i++) {
					writeAscii(out, "--" + boundary + "\r\n");
					writeAscii(out, "Content-Disposition: form-data; name=\"" + keys[i] + "\"\r\n");
					writeAscii(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
					out.write(toBytes(values[i] == null ? "" : values[i]));
					writeAscii(out, "\r\n");
				}
			}
			if (filePath != null) {
				File file = new File(filePath);
				if (!file.isFile()) {
					Log.w(TAG, "upload file missing: " + filePath);
					// A missing file stops the upload before any connection is made.
					return ERROR;
				}
				String fileName = file.getName();
				// Only the file name sent to the server gets ".jpg"; the file itself is still read
				// from the given path.
				if (fileName.indexOf('.') < 0) {
					fileName += ".jpg";
				}
				writeAscii(out, "--" + boundary + "\r\n");
				// This header line is encoded as UTF-8 rather than ASCII, so a non-ASCII file name
				// reaches the server intact.
				out.write(toBytes("Content-Disposition: form-data; name=\"image\"; filename=\""
						+ fileName + "\"\r\n"));
				// The type follows the extension: .png and .gif are named, and anything else is
				// sent as image/jpeg.
				writeAscii(out, "Content-Type: " + guessContentType(fileName) + "\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try {
					copy(in, out);
				} finally {
					in.close();
				}
				writeAscii(out, "\r\n");
			}
			// The closing boundary carries a trailing "--", which ends the multipart body.
			writeAscii(out, "--" + boundary + "--\r\n");
		} catch (IOException e) {
			Log.w(TAG, "multipart build failed", e);
			return ERROR;
		}
		// The whole body is in memory, so its length is known for fixed-length streaming in
		// execute.
		return execute("POST", url, out.toByteArray(), "multipart/form-data; boundary=" + boundary);
	}

	// ---------------------------------------------------------------- core

	private String execute(String method, String url, byte[] body, String contentType) {
		// Fails at once, without opening a connection.
		if (url == null || url.length() == 0) {
			return ERROR;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestProperty("Accept-Charset", CHARSET);
			// Only a non-null body turns on output. GET callers pass null, so no body and no
			// Content-Type are sent.
			if (body != null) {
				conn.setDoOutput(true);
				if (contentType != null) {
					conn.setRequestProperty("Content-Type", contentType);
				}
				// Sends a Content-Length header and streams the body instead of buffering it again
				// inside the connection.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream os = conn.getOutputStream();
				try {
					os.write(body);
					os.flush();
				} finally {
					os.close();
				}
			}
			int code = conn.getResponseCode();
			// Any other status, including other 2xx codes, counts as a failure.
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, method + " " + url + " -> HTTP " + code);
				return ERROR;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try {
				copy(in, buf);
			} finally {
				in.close();
			}
			// Decoded with the charset named in the Content-Type header, or with UTF-8 when none
			// is given or the name is unknown.
			String text = new String(buf.toByteArray(), charsetOf(conn.getContentType()));
			// 去掉响应开头的BOM字符
			if (text.startsWith("\uFEFF")) {
				text = text.substring(1);
			}
			return text;
		} catch (Exception e) {
			Log.w(TAG, method + " " + url + " failed: " + e);
			return ERROR;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early returns above.
				conn.disconnect();
			}
		}
	}

	private static String encodeForm(String[] keys, String[] values) {
		StringBuilder sb = new StringBuilder();
		if (keys == null || values == null) {
			return "";
		}
		try {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				// Null keys are skipped and null values are sent empty: keys {"a", null, "b"} with
				// values {"1", "2", null} give "a=1&b=".
				if (keys[i] == null) {
					continue;
				}
				// The separator goes only between pairs, never before the first.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(keys[i], CHARSET)).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always present
		}
		return sb.toString();
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						// Quotes are removed, so "text/html; charset=\"GBK\"" yields GBK. A name
						// that Charset cannot resolve breaks out of the loop to UTF-8.
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}

	private static String guessContentType(String fileName) {
		String lower = fileName.toLowerCase();
		if (lower.endsWith(".png")) {
			return "image/png";
		}
		if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "image/jpeg";
	}

	private static byte[] toBytes(String s) {
		return s.getBytes(Charset.forName(CHARSET));
	}

	private static void writeAscii(OutputStream out, String s) throws IOException {
		out.write(s.getBytes(Charset.forName("US-ASCII")));
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// Copies in 8 KB chunks until read reports the end of the stream (-1).
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
