/*
 * Click handler that shows or hides the emoji panel (moreView) and swaps the face button's icon to
 * match the new state.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

import cn.renvarel.infoplatform.gdut.R;

class ReleaseSubjectEmojiToggleListener implements OnClickListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectEmojiToggleListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.moreView.getVisibility() == View.VISIBLE) {
			activity.faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_normal);
			activity.moreView.setVisibility(View.GONE);
		} else {
			// Opening the panel also calls hideKeyboard; closing it only restores the normal icon
			// and makes no keyboard call.
			activity.moreView.setVisibility(View.VISIBLE);
			activity.faceButton.setImageResource(R.drawable.chatting_biaoqing_btn_enable);
			activity.hideKeyboard();
		}
	}

}
