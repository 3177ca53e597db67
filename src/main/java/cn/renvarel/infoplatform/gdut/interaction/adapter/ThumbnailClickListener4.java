/*
 * Opens the gallery for the post at a captured row of TeamDetailAdapter2. Each thumbnail in that
 * row gets its own instance, and each one opens the same image list.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 缩略图点击监听器
 */
class ThumbnailClickListener4 implements View.OnClickListener {
    final TeamDetailAdapter2 adapter;
    private final int position;

    ThumbnailClickListener4(TeamDetailAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 图片缩略图点击事件
    @Override
    public void onClick(View v) {
        // The gallery gets the post's getImages list, not the thumbnail list the row displays.
        ArrayList images = ((InteractionDetail) adapter.items.get(position)).getImages();
        InteractionUtils.openGallery(adapter.context, images);
    }
}
