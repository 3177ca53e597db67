/*
 * Stand-in for the Sina Weibo share SDK's Utility (obfuscated as com.d.a.a.c.c_2, the name the app
 * spells): a() makes a fresh GUID, used as the identify field of a shared object.
 */
package com.d.a.a.c;

import java.util.UUID;

public class c_2 {

    private c_2() {
    }

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
