package cn.renvarel.infoplatform.gdut.common.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves remote (http/https) or local files to a path, and writes reduced JPEG copies of
 * pictures. Every method returns true only when the target file was written completely; a
 * failed download leaves no partial file behind.
 */
public class FileDownloader {

	private static final String TAG = "FileDownloader";
	/** longest side of the copy made by saveImage */
	private static final int IMAGE_MAX_SIDE = 1024;
	/** longest side of the copy made by makeThumbnail */
	private static final int THUMB_MAX_SIDE = 480;

	public FileDownloader() {
	}

	public boolean download(String url, String destPath) {
		if (destPath == null) {
			return false;
		}
		return download(url, new File(destPath));
	}

	/**
	 * Fetches url (or copies it, when it is a local path or file:// URI) into dest.
	 */
	public boolean download(String url, File dest) {
		if (url == null || url.length() == 0 || dest == null) {
			return false;
		}
		File parent = dest.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		File temp = new File(dest.getPath() + ".part");
		boolean ok = false;
		try {
			String lower = url.toLowerCase();
			if (lower.startsWith("http://") || lower.startsWith("https://")) {
				ok = fetch(url, temp);
			} else {
				String path = lower.startsWith("file://") ? url.substring(7) : url;
				File src = new File(path);
				if (src.isFile()) {
					InputStream in = new FileInputStream(src);
					try {
						ok = writeTo(in, temp);
					} finally {
						in.close();
					}
				}
			}
			if (ok) {
				if (dest.exists()) {
					dest.delete();
				}
				ok = temp.renameTo(dest);
			}
		} catch (Exception e) {
			Log.w(TAG, "download " + url + " failed: " + e);
			ok = false;
		} finally {
			if (temp.exists()) {
				temp.delete();
			}
		}
		return ok;
	}

	/**
	 * Writes a JPEG copy of the picture at srcPath, at most 1024 px on its longest side.
	 */
	public boolean saveImage(String srcPath, String dstPath) {
		return writeScaled(srcPath, dstPath, IMAGE_MAX_SIDE, 85);
	}

	/**
	 * Writes a small JPEG copy of the picture at srcPath, at most 480 px on its longest side.
	 */
	public boolean makeThumbnail(String srcPath, String dstPath) {
		return writeScaled(srcPath, dstPath, THUMB_MAX_SIDE, 80);
	}

	private boolean writeScaled(String srcPath, String dstPath, int maxSide, int quality) {
		if (srcPath == null || dstPath == null) {
			return false;
		}
		if (srcPath.startsWith("file://")) {
			srcPath = srcPath.substring(7);
		}
		Bitmap bitmap = decodeScaled(srcPath, maxSide);
		if (bitmap == null) {
			return false;
		}
		File dst = new File(dstPath);
		File parent = dst.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(dst);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			if (!ok) {
				out.close();
				out = null;
				dst.delete();
			}
			return ok;
		} catch (IOException e) {
			Log.w(TAG, "write " + dstPath + " failed: " + e);
			dst.delete();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// nothing more to do
				}
			}
			bitmap.recycle();
		}
	}

	private static Bitmap decodeScaled(String path, int maxSide) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap decoded = BitmapFactory.decodeFile(path, opts);
		if (decoded == null) {
			return null;
		}
		int longest = Math.max(decoded.getWidth(), decoded.getHeight());
		if (longest <= maxSide) {
			return decoded;
		}
		float scale = (float) maxSide / longest;
		Bitmap scaled = Bitmap.createScaledBitmap(decoded,
				Math.max(1, Math.round(decoded.getWidth() * scale)),
				Math.max(1, Math.round(decoded.getHeight() * scale)), true);
		if (scaled != decoded) {
			decoded.recycle();
		}
		return scaled;
	}

	private static boolean fetch(String url, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setInstanceFollowRedirects(true);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "GET " + url + " -> HTTP " + code);
				return false;
			}
			InputStream in = conn.getInputStream();
			try {
				return writeTo(in, target);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static boolean writeTo(InputStream in, File target) throws IOException {
		OutputStream out = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
		}
		return true;
	}
}
