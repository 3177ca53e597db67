/*
 * Stand-in for the Sina Weibo share SDK's IWeiboShareAPI (obfuscated as com.d.a.a.a.a.i, method
 * names as the app spells them). There is no Weibo client in this build: the stand-in plays an
 * installed, current one that accepts every share.
 *  - a() isWeiboAppInstalled, b() isWeiboAppSupportAPI, a(boolean) checkEnvironment: true.
 *  - c() registerApp: registers the app key (a non-empty key succeeds).
 *  - a(j) sendRequest: needs the app registered; keeps an accepted request in lastShare so that
 *    it can be inspected. As the Weibo client does, the answer comes back to the calling
 *    activity in an intent: the stand-in puts it (extras "_weibo_resp_errcode": 0, or 2 with
 *    "_weibo_resp_errstr" when the request carries no message, and "_weibo_transaction") into
 *    that activity's intent.
 *  - a(Intent, h) handleWeiboResponse: when the intent carries such an answer, tells the handler
 *    (h.a(e_2)) and returns true; otherwise returns false.
 */
package com.d.a.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class i {

    static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    static final String EXTRA_ERRSTR = "_weibo_resp_errstr";
    static final String EXTRA_TRANSACTION = "_weibo_transaction";

    /** The last request accepted by a(j), from any instance. */
    public static volatile j lastShare;

    private final Context context;
    private final String appKey;
    private boolean registered;

    i(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public boolean a(Intent intent, h handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERRCODE)) {
            return false;
        }
        e_2 response = new e_2();
        response.b = intent.getIntExtra(EXTRA_ERRCODE, 2);
        response.c = intent.getStringExtra(EXTRA_ERRSTR);
        handler.a(response);
        return true;
    }

    public boolean a() {
        return true;
    }

    public boolean b() {
        return true;
    }

    public boolean a(boolean showDownloadDialog) {
        return true;
    }

    public boolean c() {
        registered = appKey != null && appKey.length() > 0;
        return registered;
    }

    public boolean a(j request) {
        if (!registered || request == null) {
            return false;
        }
        int code = 0;
        String message = null;
        if (request.b == null || request.b.a == null) {
            code = 2;
            message = "分享内容为空";
        } else {
            lastShare = request;
        }
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            Intent answer = ((Activity) context).getIntent();
            answer.putExtra(EXTRA_ERRCODE, code);
            answer.putExtra(EXTRA_ERRSTR, message);
            answer.putExtra(EXTRA_TRANSACTION, request.a);
        }
        return code == 0;
    }
}
