/*
 * Applies results for PersonalInformationActivity. Each message first dismisses the loading
 * dialog, then shows the loaded user info, a load-failure page, or a notice for a follow or
 * unfollow attempt. Every successful attempt reloads the user info and sends a refresh broadcast.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class PersonalInformationMessageHandler implements Handler.Callback{

    final PersonalInformationActivity activity;

    PersonalInformationMessageHandler(PersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity != null) {
            if (activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 11:
                // obj must be a ReplyInfo; its text becomes relation, and relation and userName
                // are both set before findButtons() and showUserInfo() run.
                ReplyInfo info = (ReplyInfo)msg.obj;
                activity.relation = info.getText();
                activity.userName = info.getUserName();
                activity.findButtons();
                // The attention layout is hidden when the info reports isSelf() and shown
                // otherwise.
                if (info.isSelf())
                    activity.attentionLayout.setVisibility(View.GONE);
                else
                    activity.attentionLayout.setVisibility(View.VISIBLE);
                activity.showUserInfo(info);
                activity.showInfosReady();
                break;
            case 22:
                // With no network only the tip changes; with a connection the loading layout also
                // becomes clickable through a RefreshClickListener built on this handler.
                if (!InteractionUtils.isNetworkConnected(activity.getBaseContext())) {
                    activity.setLoadingTips("网络连接不可用");
                } else {
                    activity.loadingLayout.setOnClickListener(new RefreshClickListener(this));
                    activity.setLoadingTips("哎哟，网络不给力，点我点我");
                }
                activity.showLoadingPageWithImage();
                break;
            case 33:
                activity.dataHelper.showNotice("公开关注成功");
                // A successful change reloads the user info and then broadcasts; the failure codes
                // only show a notice.
                activity.loadUserInfo(false);
                activity.sendRefreshBroadcast();
                break;
            case 44:
                activity.dataHelper.showNotice("公开关注失败，请稍后重试");
                break;
            case 55:
                activity.dataHelper.showNotice("悄悄关注成功");
                activity.loadUserInfo(false);
                activity.sendRefreshBroadcast();
                break;
            case 66:
                activity.dataHelper.showNotice("悄悄悄悄关注失败，请稍后重试");
                break;
            case 77:
                activity.dataHelper.showNotice("取消关注成功");
                activity.loadUserInfo(false);
                activity.sendRefreshBroadcast();
                break;
            case 88:
                activity.dataHelper.showNotice("取消关注失败，请稍后重试");
                break;
        }
        // Returning false lets the Handler's own handleMessage run too.
        return false;
    }
}
