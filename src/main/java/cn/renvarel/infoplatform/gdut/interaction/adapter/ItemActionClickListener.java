/*
 * Handles the action button of an attended-list row. It first records the clicked view and row on
 * the adapter, then starts a background request chosen by the type string. Type "2" starts a
 * BooleanResultThread, while "1" and "3" start a ResultStatusThread. Each request gets the team
 * post id and the row's ArticleInfo id, and reports through the adapter's handler.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.ArticleInfo;

/**
 * item查看已报名人员和取消申请按钮点击监听器
 */
class ItemActionClickListener implements View.OnClickListener {
    final AttendedListAdapter adapter;
    private final int position;
    private final String type;

    ItemActionClickListener(AttendedListAdapter adapter, int position, String type) {
        this.adapter = adapter;
        this.position = position;
        this.type = type;
    }

    // 点击查看已报名人员或取消申请事件
    @Override
    public void onClick(View v) {
        // These are written to the adapter on every click, even when a running thread means
        // nothing new is started below.
        adapter.actionView = v;
        adapter.position = position;
        if (type.equals("2")) {  // type = "2" 代表取消已报名
            // 取消申请
            if (adapter.specialThread == null || !adapter.specialThread.isAlive()) {
                // A new cancel request starts only when none exists or the last one has finished,
                // so taps made while one is running are ignored.
                adapter.specialThread = new BooleanResultThread(adapter, adapter.teamItem.getPostId(),
                        ((ArticleInfo) adapter.items.get(position)).getId(),
                        adapter.handler);
                adapter.specialThread.start();
            }
        } else if (type.equals("1") || type.equals("3")) { // type="1"或者"3",查看已报名人员
            // The members request follows the same one-at-a-time rule through its own thread
            // field, so it can run at the same time as a cancel request.
            if (adapter.ownerThread == null || !adapter.ownerThread.isAlive()) {
                // 查看已报名人员
                adapter.ownerThread = new ResultStatusThread(adapter, adapter.teamItem.getPostId(),
                        ((ArticleInfo) adapter.items.get(position)).getId(),
                        adapter.handler);
                adapter.ownerThread.start();
            }
        }
    }
}
