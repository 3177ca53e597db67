/*
 * Handles a tap on an invite's accept button. A logged-in user, meaning a non-null and non-empty
 * username, starts AgreeFriendTask with the row's state button and the invite.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.main.activity.WelcomeAty;

class InviteAcceptClickListener implements View.OnClickListener {
    final InviteMessageAdapter inviteMessageAdapter;
    private final FriendMsgViewHolder holder;
    private final InviteMessage invite;

    /**
     * 构造同意点击监听器，依赖持有者和邀请
     */
    InviteAcceptClickListener(InviteMessageAdapter adapter, FriendMsgViewHolder viewHolder, InviteMessage msg) {
        this.inviteMessageAdapter = adapter;
        this.holder = viewHolder;
        this.invite = msg;
    }

    @Override
    public void onClick(View view) {
        // An empty username counts as logged out, just like null.
        if (MyApplication.getInstance().getUserInfo().getUsername() != null && !"".equals(MyApplication.getInstance().getUserInfo().getUsername())) {
            // Passes the button so the task can update the row that was tapped.
            new AgreeFriendTask(inviteMessageAdapter, holder.stateButton, invite).execute();
        } else {
            // When logged out, shows a toast, opens WelcomeAty and finishes the current screen.
            // This requires the adapter's context to be an Activity, or the cast below fails.
            Toast.makeText(inviteMessageAdapter.context, "登录后才能进行操作", Toast.LENGTH_SHORT).show();
            Intent intent1 = new Intent(inviteMessageAdapter.context, WelcomeAty.class);
            inviteMessageAdapter.context.startActivity(intent1);
            ((Activity) inviteMessageAdapter.context).finish();
        }

    }
}
