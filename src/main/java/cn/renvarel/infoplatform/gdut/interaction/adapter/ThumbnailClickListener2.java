/*
 * Thumbnail click handler: when clicked it fetches the full image URL list, not the thumbnail
 * list, of the item at its captured position and passes it with the adapter's context to
 * InteractionUtils.openGallery.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

/**
 * 点击缩略图后看大图
 */
class ThumbnailClickListener2 implements View.OnClickListener {
    private final int position;
    final LifeItemAdapter adapter;

    ThumbnailClickListener2(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 打开相册浏览
        ArrayList<String> urlList = adapter.items.get(position).getImageUrls();
        InteractionUtils.openGallery(adapter.context, urlList);
    }
}
