/*
 * Starts the welcome screen's notice synchronisation each time the attached view is clicked.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.view.View;

class WelcomeClickListener implements View.OnClickListener {
	final WelcomeAty welcomeAty;
	WelcomeClickListener(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}
	@Override
	public void onClick(View v) {
		welcomeAty.startNoticeSync();
	}
}
