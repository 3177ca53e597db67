/*
 * Stand-in for the analytics agent that the app calls under its obfuscated name com.e.a.f
 * (a page/session tracker: a(String)/b(String) mark a page's start/end, b(Context)/a(Context) a
 * screen's resume/pause, c(Context) the one-time start-up from the Application). There is no
 * analytics backend in this build: the calls are accepted and nothing is recorded or sent.
 */
package com.e.a;

import android.content.Context;

public class f {

    private f() {
    }

    /** Page start (called from onResume). */
    public static void a(String pageName) {
    }

    /** Page end (called from onPause). */
    public static void b(String pageName) {
    }

    /** Screen paused. */
    public static void a(Context context) {
    }

    /** Screen resumed. */
    public static void b(Context context) {
    }

    /** One-time start-up from the Application. */
    public static void c(Context context) {
    }
}
