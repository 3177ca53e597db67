/*
 * Stand-in for the Baidu map SDK's BMapManager: the engine that a map screen initialises with its
 * key and a MKGeneralListener before it shows a MapView. The stand-in's map needs no network, so
 * no network error is ever reported; an empty key fails the key check, reported as
 * onGetPermissionState(300) on the main thread, as the SDK does.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

    public static final int PERMISSION_DENIED = 300;

    private MKGeneralListener listener;

    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        this.listener = listener;
        if (key == null || key.length() == 0) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    MKGeneralListener l = BMapManager.this.listener;
                    if (l != null) {
                        l.onGetPermissionState(PERMISSION_DENIED);
                    }
                }
            });
        }
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
