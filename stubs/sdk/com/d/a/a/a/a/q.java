/*
 * Stand-in for the Sina Weibo share SDK's WeiboShareSDK (obfuscated as com.d.a.a.a.a.q):
 * a(context, appKey) makes the share API (i) for an app key.
 */
package com.d.a.a.a.a;

import android.content.Context;

public class q {

    private q() {
    }

    public static i a(Context context, String appKey) {
        return new i(context, appKey);
    }
}
