/*
 * Applies the results that the join, cancel and attendee-list workers post to TeamDetailAdapter's
 * handler. Codes 121 and 131 broadcast the change, relabel itemView, set needsRefresh and fetch
 * the list again. Codes 141 and 142 deliver list results, and a pending needsRefresh makes the
 * next one clear the old rows first, so the list is replaced rather than appended to.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;

/**
 * 组队 Handler 回调
 *
 */
class TeamHandlerCallback implements Handler.Callback {

    /**
     * 实例
     */
    final TeamDetailAdapter owner;

    /**
     * 构造方法
     * 
     * @param owner 实例
     */
    TeamHandlerCallback(TeamDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 120:
                this.owner.toastHelper.showToast("确定参加失败");
                break;
            case 121:
                this.owner.toastHelper.showToast("确定参加成功");
                this.owner.sendApplyUpBroadcast();
                // markJoined casts itemView to Button, so itemView has to hold the join button
                // before the worker reports success.
                this.owner.markJoined(this.owner.itemView);
                this.owner.needsRefresh = true;
                // fetchAttendedList does nothing if a list query is still running, but
                // needsRefresh stays set for whichever result comes next.
                this.owner.fetchAttendedList();
                break;
            case 122:
                this.owner.toastHelper.showToast("亲，你已经参加过了");
                break;
            case 130:
                this.owner.toastHelper.showToast("取消参加失败");
                break;
            case 131:
                this.owner.toastHelper.showToast("取消参加成功");
                this.owner.sendApplyDownBroadcast();
                this.owner.markUnjoined(this.owner.itemView);
                this.owner.needsRefresh = true;
                this.owner.fetchAttendedList();
                break;
            case 140:
                this.owner.toastHelper.showToast("获取组队列表失败");
                break;
            case 141:
                if (this.owner.needsRefresh) {
                    this.owner.attendedAdapter.clearItems();
                    this.owner.needsRefresh = false;
                }
                // Before the header is built there is no layout to hide, so the flag is left for
                // createHeaderView to apply.
                if (this.owner.attendedListLayout == null) {
                    this.owner.hideAttendedList = true;
                } else {
                    if (this.owner.attendedListLayout.getVisibility() == View.VISIBLE) {
                        this.owner.attendedListLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 142:
                if (this.owner.needsRefresh) {
                    this.owner.attendedAdapter.clearItems();
                    this.owner.needsRefresh = false;
                }
                // message.obj is cast to ArrayList; addItems skips a null or empty list but still
                // notifies.
                this.owner.attendedAdapter.addItems((ArrayList) message.obj);
                break;
            default:
                this.owner.toastHelper.showToast("未知异常");
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }
}
