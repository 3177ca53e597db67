/*
 * Click listener that closes the given TeachManageSwitchCourse activity when its view is clicked.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	TeachManageSwitchCourse activity;
	BackClickListener(TeachManageSwitchCourse activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
