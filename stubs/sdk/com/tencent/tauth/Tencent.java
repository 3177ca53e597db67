/*
 * Stand-in for the QQ SDK's Tencent (the QQ / Qzone entry point). There is no QQ client in this
 * build: the stand-in plays one that accepts every share. shareToQQ and shareToQzone check the
 * parameters as the SDK does (a title and a targetUrl are required), keep the accepted
 * parameters in lastShare so that they can be inspected, and answer the listener on the main
 * thread: onComplete({"ret":0}) when accepted, onError(-6, message) when a parameter is missing.
 * Safe to call from any thread.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static final int ERROR_PARAMS = -6;

    /** The parameters of the last accepted share (QQ or Qzone), from any instance. */
    public static volatile Bundle lastShare;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    private void share(final Bundle params, final IUiListener listener) {
        final String missing;
        if (params == null || TextUtils.isEmpty(params.getString("targetUrl"))) {
            missing = "targetUrl为必填项，请补充后分享";
        } else if (TextUtils.isEmpty(params.getString("title"))) {
            missing = "title为必填项，请补充后分享";
        } else {
            missing = null;
            lastShare = new Bundle(params);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (missing != null) {
                    listener.onError(new UiError(ERROR_PARAMS, missing));
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("ret", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onComplete(response);
            }
        });
    }
}
