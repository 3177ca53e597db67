/*
 * Treats a click on its view as a back press on the chat activity, so it runs the same path as the
 * system back key.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

class ChattingBackClickListener implements View.OnClickListener {
	
	final ChattingActivity activity;
	
	ChattingBackClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.onBackPressed();	
	}
}
