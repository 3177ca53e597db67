package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 专业问题回复监听器
 * 
 */
public interface OnMajorOwnerReplyListener {

    /**
     * 回复事件
     * 
     * @param view 事件源
     */
    void onMajorOwnerReply(View view);
}
