/*
 * Shrinks an image file for upload. compressImage first decodes the file at a reduced sample size
 * so its longer side is near 480 pixels, then re-encodes it as JPEG at falling quality until it
 * fits the size limit in KB, and writes the bytes to the target file.
 */
package cn.renvarel.infoplatform.gdut.interaction.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap相关工具类
 */
public class BitmapUtils {
    /**
     * 根据文件路径分析出采样率，然后创建
     * @param pathName 文件路径
     * @return 根据采样率生成的Bitmap
     */
    private static Bitmap decodeSampledBitmap(String pathName) {
        // 只分析图片的尺寸，不创建图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels; the flag is
        // cleared before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        int imgWidth = options.outWidth;
        int imgHeight = options.outHeight;
        //图片的长和宽以480为标准
        float hh = 480f;
        float ww = 480f;
        //缩放比
        int be = 1;
        // For a 2000x1500 image, the wider side gives be = (int)(2000/480) = 4, so the decoder
        // returns about 500x375; images within 480x480 keep be = 1.
        if (imgWidth > ww || imgHeight > hh) {
            if (imgWidth > imgHeight) {
                be = (int) (imgWidth / ww);
            } else {
                be = (int) (imgHeight / hh);
            }
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // 重新创建图片
        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * 质量压缩方法，结果写入文件
     * @param bitmap 要压缩的图片
     * @param file 目标文件
     * @param size 压缩的目标大小(kb)
     * @return 是否写入成功
     */
    private static boolean compressBitmapToFile(Bitmap bitmap, File file, int size){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // A failed decode yields null, which returns false without creating the file.
        if(bitmap == null){
            return false;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 循环判断压缩后图片是否大于目标大小,大于继续压缩
        while(baos.toByteArray().length / 1024 >size && options > 0) {
            // 重置baos即清空baos
            baos.reset();
            options -= 5;
            // 把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] picData = baos.toByteArray();
                fos.write(picData);
                fos.flush();
            } finally {
                fos.close();
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 压缩图片
     * @param pathName 图片path
     * @param size 压缩的目标大小
     * @return 是否压缩成功
     */
    public static boolean compressImage(String pathName, File file, int size){
        Bitmap sampledBitmap = decodeSampledBitmap(pathName);
        return compressBitmapToFile(sampledBitmap, file, size);
    }
}
