/*
 * Click handler that responds to a tap on its view by calling the attention list activity's
 * onBackPressed, so the tap behaves like the system back key.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

class AttentionListBackClickListener implements OnClickListener {

	final AttentionListActivity activity;

	AttentionListBackClickListener(final AttentionListActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
