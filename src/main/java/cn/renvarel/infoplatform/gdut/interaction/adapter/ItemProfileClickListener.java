/*
 * Opens the personal-information screen for the ArticleInfo at a captured row of
 * AttendedListAdapter, reading its id from the adapter's items when the view is tapped.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.ArticleInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * item头像点击监听器
 */
class ItemProfileClickListener implements View.OnClickListener {
    final AttendedListAdapter adapter;
    /**
     * This is the row index captured at bind time. It must still be inside the adapter's items
     * when the click arrives.
     */
    private final int position;

    ItemProfileClickListener(AttendedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 头像点击事件
    @Override
    public void onClick(View v) {
        InteractionUtils.openPersonalInformation(adapter.context,
                ((ArticleInfo) adapter.items.get(position)).getId());
    }
}
