/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the client's configuration — the app key read from the
 * app's manifest meta-data EASEMOB_APPKEY at EMChat.init, and the relay's addresses (the replacement server's
 * /easemob/ paths, reached over plain http through the JVM's proxy setting).
 */
package com.easemob.chat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class EMChatConfig {
    private static final EMChatConfig INSTANCE = new EMChatConfig();
    /** Base URL of the chat relay. */
    static final String SERVER = "http://chat.example/easemob/";

    /** The app key from the manifest (meta-data EASEMOB_APPKEY); null when the manifest names none. */
    public String APPKEY;

    private EMChatConfig() {
    }

    public static EMChatConfig getInstance() {
        return INSTANCE;
    }

    /** Where message files are uploaded; the downloads' URLs point below it. */
    public String getStorageUrl() {
        return SERVER + "files";
    }

    void load(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object key = info.metaData.get("EASEMOB_APPKEY");
                APPKEY = key == null ? null : key.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            APPKEY = null;
        }
    }
}
