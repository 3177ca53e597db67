/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): image helpers — decode a picture scaled down to fit a
 * size (turned upright by its EXIF orientation), read that orientation, and where a message image and its thumbnail
 * are kept locally (named after the remote file).
 */
package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import java.io.File;
import java.io.IOException;

public class ImageUtils {
    private ImageUtils() {
    }

    /** Decodes the picture at path, sampled down so that it is not much larger than reqWidth x reqHeight; null if unreadable. */
    public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int degree = readPictureDegree(path);
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The clockwise rotation (0, 90, 180, 270) that the picture's EXIF orientation asks for. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    /** Where the full image of a message whose remote URL is given is kept. */
    public static String getImagePath(String remoteUrl) {
        return new File(PathUtil.getInstance().getImagePath(), fileName(remoteUrl)).getAbsolutePath();
    }

    /** Where the thumbnail of a message image whose thumbnail URL is given is kept. */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        return new File(PathUtil.getInstance().getImagePath(), "th" + fileName(thumbRemoteUrl)).getAbsolutePath();
    }

    private static String fileName(String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }
}
