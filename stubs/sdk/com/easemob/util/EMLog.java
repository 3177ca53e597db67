/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the SDK's log, written only in debug mode (EMChat.setDebugMode). */
package com.easemob.util;

import android.util.Log;

public class EMLog {
    /** Set by EMChat.setDebugMode. */
    public static volatile boolean debugMode;

    private EMLog() {
    }

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }
}
