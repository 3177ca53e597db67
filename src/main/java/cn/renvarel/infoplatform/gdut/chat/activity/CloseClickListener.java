/*
 * Click handler whose only action is to finish the held MyNoticeIdMumberActivity, closing that
 * screen whichever view was clicked.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final MyNoticeIdMumberActivity activity;
	
	CloseClickListener(MyNoticeIdMumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
