/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the entry point — init keeps the application context
 * (for broadcasts, notifications and files) and the app key; setDebugMode switches the SDK's log; setAppInited says
 * the app's receivers and listeners are registered, so the client fetches what waits for it right away.
 */
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();
    private volatile Context appContext;
    /** How many of the app's activities are started (visible); 0 means the app is in the background. */
    private volatile int startedActivities;

    private EMChat() {
    }

    public static EMChat getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context. Called again with the same application it does nothing; with another one (a new
     * process, as each Robolectric test is) the client starts afresh: no login, no stored conversations.
     */
    public synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == appContext) {
            return;
        }
        if (appContext != null) {
            EMChatManager.getInstance().resetClient();
            EMContactManager.getInstance().setContactListener(null);
        }
        appContext = app;
        startedActivities = 0;
        EMChatConfig.getInstance().load(appContext);
        com.easemob.util.PathUtil.getInstance().initDirs(EMChatConfig.getInstance().APPKEY, null, appContext);
        EMNotifier.getInstance(appContext).listen();
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStarted(Activity activity) {
                    startedActivities++;
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startedActivities = Math.max(0, startedActivities - 1);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public void setDebugMode(boolean debug) {
        com.easemob.util.EMLog.debugMode = debug;
    }

    public void setAppInited() {
        EMChatManager.getInstance().syncSoon();
    }

    Context getAppContext() {
        return appContext;
    }

    boolean isInForeground() {
        return startedActivities > 0;
    }
}
