package cn.renvarel.infoplatform.gdut.common.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

/**
 * Decodes pictures at a reduced size for previews.
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**
	 * Decodes the first source given (a file path, then bytes, then a content/file Uri read
	 * through the context) so that its longest side is at most maxSize px. With square true the
	 * centre square is cut out. Returns null when nothing can be decoded.
	 */
	public static Bitmap loadBitmap(String filePath, byte[] data, Context context, Uri uri,
			int maxSize, boolean square) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			decode(filePath, data, context, uri, bounds);
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int sample = 1;
			if (maxSize > 0) {
				while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSize) {
					sample *= 2;
				}
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = decode(filePath, data, context, uri, opts);
			if (bitmap == null) {
				return null;
			}
			if (square) {
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
				if (cut != bitmap) {
					bitmap.recycle();
				}
				bitmap = cut;
			}
			int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
			if (maxSize > 0 && longest > maxSize) {
				float scale = (float) maxSize / longest;
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
						Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			return bitmap;
		} catch (Exception e) {
			Log.w(TAG, "decode failed: " + e);
			return null;
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "decode out of memory");
			return null;
		}
	}

	private static Bitmap decode(String filePath, byte[] data, Context context, Uri uri,
			BitmapFactory.Options opts) throws Exception {
		if (filePath != null) {
			return BitmapFactory.decodeFile(filePath, opts);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		}
		if (uri != null && context != null) {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			try {
				return BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
		}
		return null;
	}
}
