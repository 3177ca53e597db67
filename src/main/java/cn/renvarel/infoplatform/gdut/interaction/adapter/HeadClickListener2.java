/*
 * Opens the poster's personal-information screen when a non-anonymous row's avatar is tapped. The
 * user ID is read from the adapter's list at click time, using the position captured when the row
 * was bound.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class HeadClickListener2 implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;
	private final int position;

	HeadClickListener2(ModuleDetailMajorAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(this.adapter.context,
				((InteractionTopic) this.adapter.items
						.get(this.position)).getUserId());
	}
}
