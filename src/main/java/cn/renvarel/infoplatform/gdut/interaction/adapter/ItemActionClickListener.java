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
        // The clicked view and position are saved before the thread starts so the handler can find
        // the affected row.
        adapter.rootView = v;
        adapter.lastPosition = position;
        if (type.equals("2")) {  // type = "2" 代表取消已报名
            // 取消申请
            if (adapter.refreshTask == null || !adapter.refreshTask.isAlive()) {
                adapter.refreshTask = new BooleanResultThread(adapter, adapter.teamItem.getUserName(),
                        ((ArticleInfo) adapter.items.get(position)).getId(),
                        adapter.handler);
                adapter.refreshTask.start();
            }
        } else if (type.equals("1") || type.equals("3")) { // type="1"或者"3",查看已报名人员
            // Only one member query runs at a time. Other type values do nothing.
            if (adapter.eventHandler == null || !adapter.eventHandler.isAlive()) {
                // 查看已报名人员
                adapter.eventHandler = new ResultStatusThread(adapter, adapter.teamItem.getUserName(),
                        ((ArticleInfo) adapter.items.get(position)).getId(),
                        adapter.handler);
                adapter.eventHandler.start();
            }
        }
    }
}
