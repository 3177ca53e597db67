/*
 * Handles taps on a row's thumbs-up area by starting one vote request on a TeamApplyWorker thread.
 * The model's thumbs-up flag picks the direction: an unvoted topic sends "up" and a voted one
 * sends "down". The listener first stores the row's count view, icon and position on the adapter,
 * then sets the direction and clears the clickable flag. MajorMessageHandler reads those fields
 * when the worker reports back.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionTopic;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

class UpVoteClickListener2 implements View.OnClickListener {
	final ModuleDetailMajorAdapter adapter;
	private final int position;

	UpVoteClickListener2(ModuleDetailMajorAdapter adapter,
			int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		// While a request is pending the whole tap is ignored, so only one vote is in flight
		// across all rows.
		if (this.adapter.clickable) {
			// v is the clicked up layout, so these lookups find that row's count and icon.
			TextView countView = (TextView) v
					.findViewById(R.id.tv_module_detail_major_item_up_count);
			ImageView upImage = (ImageView) v
					.findViewById(R.id.iv_module_detail_major_item_up_image);
			this.adapter.countView = countView;
			this.adapter.upImage = upImage;
			this.adapter.position = this.position;
			if (!((InteractionTopic) this.adapter.items
					.get(this.position)).isThumbsUp()) {
				if ((this.adapter.voteThread == null)
						|| (!this.adapter.voteThread.isAlive())) {
					this.adapter.voteThread = new TeamApplyWorker(
							"major",
							((InteractionTopic) this.adapter.items
									.get(this.position))
									.getTopicId(),
							this.adapter.userId,
							this.adapter.token,
							"up",
							this.adapter.handler);
					this.adapter.voteThread.start();
					// These fields are set after start() but are still in place when the handler
					// runs. The result comes through the adapter's handler, which cannot run until
					// this click callback returns, provided the adapter was built on the UI
					// thread.
					this.adapter.upPending = true;
					this.adapter.clickable = false;
				}
			} else if ((this.adapter.voteThread == null)
					|| (!this.adapter.voteThread.isAlive())) {
				this.adapter.voteThread = new TeamApplyWorker(
						"major",
						((InteractionTopic) this.adapter.items
								.get(this.position)).getTopicId(),
						this.adapter.userId, this.adapter.token,
						"down", this.adapter.handler);
				this.adapter.voteThread.start();
				this.adapter.upPending = false;
				this.adapter.clickable = false;
			}
		}
	}
}
