/*
 * Receives every result code posted for the v2 profile screen and updates that screen on the
 * handler's thread. Worker threads post 11 or 22 for profile loading and the pairs 33/44, 55/66
 * and 77/88 for public follow, secret follow and cancel. InviteMessageCallback posts 7 or 8 for
 * friend invites. In each follow pair, the first code means success and the second means failure.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class PersonalInfoV2Handler implements android.os.Handler.Callback {
    final PersonalInformationActivity_v2 activity;

    PersonalInfoV2Handler(PersonalInformationActivity_v2 activity){
        this.activity = activity;
    }
    public boolean handleMessage(Message message) {
        // The loading dialog is dismissed for every code, unknown ones included, before any case
        // runs.
        if(activity != null)
            if(activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
        switch(message.what){
            // Unlisted codes, such as 2 from a JSON failure, do nothing beyond the dialog
            // dismissal above.
            default:
                break;
            case 11: 
                // obj must be a non-null ReplyInfo; it is cast and read without checks.
                ReplyInfo info;
                info = (ReplyInfo)message.obj;
                activity.relation = info.getRelation();
                activity.userName = info.getUserName();
                activity.findButtons();
                // attentionLayout is hidden when isFollower() is true and shown otherwise, so each
                // reload sets it afresh.
                if(info.isFollower()){
                    activity.attentionLayout.setVisibility(View.GONE);
                } else {
                       activity.attentionLayout.setVisibility(View.VISIBLE);
                }     
                activity.showUserInfo(info);
                activity.showInfosReady();
                break;
            case 22: 
                // Without a network, only a tip is shown. With one, the loading area also becomes
                // tappable to retry loading.
                if(!InteractionUtils.isNetworkConnected(activity.getBaseContext())){
                    activity.setLoadingTips("网络连接不可用");
                } else{
                    // The retry listener is attached only in this branch; when offline, the
                    // loading area gets no new listener.
                    activity.loadingLayout.setOnClickListener(new RetryNetworkClickListener(this));
                    activity.setLoadingTips("哎哟，网络不给力，点我点我");
                }
                activity.showLoadingPageWithImage();
                break;
            case 7: 
                Toast.makeText(activity, "发送申请信息成功", Toast.LENGTH_SHORT).show();
                break;
            case 8: 
                Toast.makeText(activity, "发送申请失败！请检查网络", Toast.LENGTH_SHORT).show();
                break;
            case 33: 
                activity.dataHelper.showMessage( "公开关注成功");
                // Each success case clears mLaunchPublic and broadcasts a refresh, while each
                // failure case only shows a message.
                activity.mLaunchPublic = false;
                activity.sendRefreshBroadcast();
                break;
            case 44: 
                activity.dataHelper.showMessage( "公开关注失败，请稍后重试");
                break;
            case 55: 
                activity.dataHelper.showMessage("悄悄关注成功");
                activity.mLaunchPublic = false;
                activity.sendRefreshBroadcast();
                break;
            case 66: 
                activity.dataHelper.showMessage( "悄悄悄悄关注失败，请稍后重试");
                break;
            case 77: 
                activity.dataHelper.showMessage( "取消关注成功");
                activity.mLaunchPublic = false;
                activity.sendRefreshBroadcast();
                break;
            case 88: 
                activity.dataHelper.showMessage("取消关注失败，请稍后重试");
                break;
        }
       // Returning false lets the Handler's own handleMessage run after this callback.
       return false;
  }
}
