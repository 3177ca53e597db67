/*
 * Click handler that shows or hides the V2 emoji panel (moreLayout) and swaps the face button's
 * icon to match the new state.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.renvarel.infoplatform.gdut.R;

class ReleaseSubjectV2EmojiToggleListener implements OnClickListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2EmojiToggleListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.moreLayout.getVisibility() == View.VISIBLE) {
			activity.faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			activity.moreLayout.setVisibility(View.GONE);
		} else {
			// Opening the panel also calls hideKeyboard; closing it only restores the normal icon
			// and makes no keyboard call.
			activity.moreLayout.setVisibility(View.VISIBLE);
			activity.faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
			activity.hideKeyboard();
		}
	}

}
