package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * Registered at runtime by its activity for the push MESSAGE action. Only onMessage does anything;
 * the bind and tag callbacks are left empty.
 */
class PushMessageReceiver extends FrontiaPushMessageReceiver {

    private final BaseModuleDetailActivity activity;

    PushMessageReceiver(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {

    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {

    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {

    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {

    }

    /**
     * Ignored on special-mode screens. A msg_type "2" payload naming this module shows the dot and
     * stores the raw message, so checkNewMessage can restore the dot on the next launch. It also
     * sets hasNewMessage so that opening messages clears it. A missing key makes getString throw
     * JSONException, and such a payload is logged and dropped.
     */
    @Override
    public void onMessage(Context context, String message, String customContentString) {
        if (!activity.isSpecialFrom()) {
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject object = new JSONObject(message);
                    if (object != null && object.getString("msg_type").equals("2") && activity.getModuleKey().equals(object.getString("moduleName"))) {
                        activity.newMsgRemind.setVisibility(View.VISIBLE);
                        InteractionUtils.saveCommentReminder(activity, object.getString("moduleName"), message);
                        activity.hasNewMessage = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {

    }
}
