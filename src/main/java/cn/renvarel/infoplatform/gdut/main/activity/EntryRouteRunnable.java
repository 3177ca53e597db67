/*
 * Chooses the screen after the welcome screen: HomeAty when the application flags the user as
 * logged in, otherwise UserLoginAty. In either case the welcome activity finishes, so Back does
 * not return to it.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.Intent;

import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;

class EntryRouteRunnable implements Runnable {

	final WelcomeAty welcomeAty;
	EntryRouteRunnable(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}
	
	@Override
	public void run() {
		if ( MyApplication.getInstance().loggedIn ) {
			Intent intent = new Intent(welcomeAty, HomeAty.class);
			welcomeAty.startActivity(intent);
			welcomeAty.finish();
		}
		else {
			Intent intent = new Intent(welcomeAty, UserLoginAty.class);
			welcomeAty.startActivity(intent);
			welcomeAty.finish();
		}
	}
}
