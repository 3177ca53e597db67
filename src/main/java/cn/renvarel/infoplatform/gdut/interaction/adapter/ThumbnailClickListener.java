/*
 * Opens the gallery with every image URL of the item at the captured position; the item is read at
 * click time, so the position must still be valid in the adapter's list.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class ThumbnailClickListener implements View.OnClickListener {

    final KnowledgeAdapter adapter;

    private final int position;

    ThumbnailClickListener(KnowledgeAdapter adapter, int position) {
        this.adapter = adapter;
		this.position = position;
    }

    @Override
    public void onClick(View view) {
        InteractionUtils.openGallery(adapter.context, ((InteractionSummary) adapter.items.get(position))
                        .getImageUrls());
    }
}
