/*
 * Sends a bodiless form POST and returns the reply decoded as UTF-8. Any IOException or non-200
 * status becomes null, and the connection is disconnected on every path.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新生指南的网络请求。
 */
public class HttpUtil {

	private static final int TIMEOUT = 10000;

	/**
	 * 以 POST 请求 url（无参数），返回响应内容；网络错误或响应码不是 200 时返回 null。
	 */
	public static String post(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Opening and closing the output stream sends the empty request body before the
			// response code is read.
			conn.getOutputStream().close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
