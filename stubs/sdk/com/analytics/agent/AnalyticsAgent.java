/*
 * Stand-in for the analytics SDK's AnalyticsAgent (page and session tracking called from the
 * management screens' onResume/onPause). There is no analytics backend in this build: the calls
 * are accepted and nothing is recorded or sent.
 */
package com.analytics.agent;

import android.content.Context;

public class AnalyticsAgent {

    private AnalyticsAgent() {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
