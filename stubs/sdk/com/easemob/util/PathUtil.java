/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the folders where the chat keeps message files, per app
 * key and account: <app files dir>/<appkey>/<user>/{image,voice,video,file}. EMChat.init sets them for no account,
 * login for the account.
 */
package com.easemob.util;

import android.content.Context;
import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File imagePath;
    private File voicePath;
    private File videoPath;
    private File filePath;

    private PathUtil() {
    }

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initDirs(String appKey, String user, Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File root = new File(new File(base, appKey == null ? "easemob" : appKey.replace('#', '_')), user == null ? "guest" : user);
        imagePath = dir(root, "image");
        voicePath = dir(root, "voice");
        videoPath = dir(root, "video");
        filePath = dir(root, "file");
    }

    private static File dir(File root, String name) {
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }

    public synchronized File getImagePath() {
        return imagePath;
    }

    public synchronized File getVoicePath() {
        return voicePath;
    }

    public synchronized File getVideoPath() {
        return videoPath;
    }

    public synchronized File getFilePath() {
        return filePath;
    }
}
