/*
 * Downloads a URL once into a cache directory and returns a file Uri. Files are named by the URL's
 * hash, so a later call for the same URL returns the existing file without network access. The
 * body is streamed into a .tmp file, which is renamed to the final name only after a complete 200
 * reply.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.network;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络图片下载到本地缓存。
 */
public class FileDownloader {

	private static final int TIMEOUT = 15000;

	/**
	 * 把 url 指向的文件下载到 cacheDir 中，返回本地文件的 Uri。以 url 的散列值命名，已下载过的直接返回。
	 * 
	 * @throws IOException 下载失败或响应码不是 200
	 */
	public static Uri downloadFile(String url, File cacheDir) throws IOException {
		String name = Integer.toHexString(url.hashCode());
		int dot = url.lastIndexOf('.');
		// Keeps a short extension after the last slash: for .../photo.jpg, four characters remain
		// from the dot, so the name gets .jpg.
		if (dot > url.lastIndexOf('/') && url.length() - dot <= 5) {
			name += url.substring(dot);
		}
		File file = new File(cacheDir, name);
		// A zero-length file counts as not cached and is downloaded again.
		if (file.exists() && file.length() > 0) {
			return Uri.fromFile(file);
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		File temp = new File(cacheDir, name + ".tmp");
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
		} finally {
			conn.disconnect();
		}
		if (!temp.renameTo(file)) {
			temp.delete();
			throw new IOException("cannot save " + file);
		}
		return Uri.fromFile(file);
	}
}
