package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * Opens the profile of the topic's poster. position is fixed when the row is bound.
 */
class HeadClickListener2 implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;
	private final int position;

	HeadClickListener2(ModuleDetailMajorAdapter paramModuleDetailMajorAdapter,
			int paramInt) {
		this.adapter = paramModuleDetailMajorAdapter;
		this.position = paramInt;
	}

	public void onClick(View paramView) {
		InteractionUtils.openPersonalInformation(this.adapter.context,
				((InteractionTopic) this.adapter.items
						.get(this.position)).getUserId());
	}
}
