/*
 * Imports bus information through BusInfoImporter, using the welcome activity as its context, and
 * reports no result back.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import cn.renvarel.infoplatform.gdut.main.custom.BusInfoImporter;

class WelcomeSplashRunnable implements Runnable {

	final WelcomeAty welcomeAty;
	WelcomeSplashRunnable(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}
	
	@Override
	public void run() {
		BusInfoImporter importer = new BusInfoImporter(welcomeAty);
		importer.importBusInfo();
	}
}
