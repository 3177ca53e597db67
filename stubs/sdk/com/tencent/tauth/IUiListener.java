/*
 * Stand-in for the QQ SDK's IUiListener: the answer to a QQ request (shareToQQ, shareToQzone),
 * called on the main thread.
 */
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {

    void onComplete(JSONObject response);

    void onError(UiError error);

    void onCancel();
}
