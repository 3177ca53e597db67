package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * Any thumbnail opens the gallery with the topic's full image URL list, not the thumbnail list.
 */
class ThumbnailClickListener3 implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;
	private final int position;

	ThumbnailClickListener3(ModuleDetailMajorAdapter paramModuleDetailMajorAdapter,
			int paramInt) {
		this.adapter = paramModuleDetailMajorAdapter;
		this.position = paramInt;
	}

	public void onClick(View paramView) {
		InteractionUtils.openGallery(this.adapter.context,
				((InteractionTopic) this.adapter.items
						.get(this.position)).getImageUrls());
	}
}
