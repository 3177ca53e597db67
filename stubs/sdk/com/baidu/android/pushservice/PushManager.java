/*
 * Stand-in for the Baidu push SDK's PushManager. There is no push server in this build; the
 * stand-in binds locally and answers the way the SDK does, by broadcasting
 * FrontiaPushMessageReceiver.ACTION_RECEIVE (restricted to the app's package) to the app's push
 * receivers:
 *  - startWork: binds with the api key. The user id and channel id are derived from the package
 *    name and api key (stable across runs), kept in the "baidu_push" preferences, and reported
 *    through onBind (error 0). A missing api key fails the bind with the SDK's "invalid
 *    parameters" code 30602 and null ids.
 *  - setTags: adds the tags to the kept set and reports them through onSetTags.
 *  - setNotificationBuilder: keeps the builder under its id.
 * Push messages themselves reach the app as the ACTION_MESSAGE broadcast (see
 * FrontiaPushMessageReceiver). Safe to call from any thread.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushManager {

    private static final String PREFS = "baidu_push";
    private static final int ERROR_INVALID_PARAMS = 30602;

    private static final Map<Integer, CustomPushNotificationBuilder> builders =
            new HashMap<Integer, CustomPushNotificationBuilder>();

    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Intent answer = answer(context, "method_bind");
        if (apiKey == null || apiKey.length() == 0) {
            answer.putExtra("error_msg", ERROR_INVALID_PARAMS);
        } else {
            String seed = context.getPackageName() + "/" + apiKey;
            String appId = idOf("app:" + apiKey);
            String userId = idOf("user:" + seed);
            String channelId = idOf("channel:" + seed);
            prefs(context).edit().putString("app_id", appId).putString("user_id", userId)
                    .putString("channel_id", channelId).apply();
            answer.putExtra("error_msg", 0);
            answer.putExtra("app_id", appId);
            answer.putExtra("user_id", userId);
            answer.putExtra("channel_id", channelId);
        }
        context.sendBroadcast(answer);
    }

    public static void setNotificationBuilder(Context context, int builderId,
            CustomPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(builderId, builder);
        }
    }

    public static void setTags(Context context, List<String> tags) {
        SharedPreferences prefs = prefs(context);
        ArrayList<String> added = new ArrayList<String>(tags);
        synchronized (PushManager.class) {
            Set<String> kept = new HashSet<String>(prefs.getStringSet("tags", new HashSet<String>()));
            kept.addAll(added);
            prefs.edit().putStringSet("tags", kept).apply();
        }
        Intent answer = answer(context, "method_set_tags");
        answer.putExtra("error_msg", 0);
        answer.putStringArrayListExtra("tags", added);
        answer.putStringArrayListExtra("fail_tags", new ArrayList<String>());
        context.sendBroadcast(answer);
    }

    private static Intent answer(Context context, String method) {
        Intent intent = new Intent(FrontiaPushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("method", method);
        intent.putExtra("request_id", idOf(method + System.nanoTime()));
        return intent;
    }

    /** A decimal id that always comes out the same for the same text. */
    private static String idOf(String text) {
        long bits = UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8))
                .getMostSignificantBits();
        return Long.toString(bits & Long.MAX_VALUE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
