/*
 * Opens the image gallery for a topic when one of its thumbnails is tapped. The full image URL
 * list is read from the adapter at click time, using the position captured at bind time.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class ThumbnailClickListener3 implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;
	private final int position;

	ThumbnailClickListener3(ModuleDetailMajorAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		InteractionUtils.openGallery(this.adapter.context,
				((InteractionTopic) this.adapter.items
						.get(this.position)).getImageUrls());
	}
}
