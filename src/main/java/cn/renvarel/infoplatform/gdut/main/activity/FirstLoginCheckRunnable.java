/*
 * Requests a key from the first-login endpoint, stores it in welcomeAty.pendingKey and reports the
 * outcome to the welcome handler: 201 when the reply is exactly 34 characters, otherwise 999.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class FirstLoginCheckRunnable implements Runnable {

	final WelcomeAty welcomeAty;
	FirstLoginCheckRunnable(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}
	
	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();
		
		String urlStr = "http://campus-api.example/index.php/firstlogin";
		// pendingKey is written before the message is sent, so the handler sees the new value when
		// it handles 201.
		welcomeAty.pendingKey = requester.request(urlStr);
		if (welcomeAty.pendingKey != null && welcomeAty.pendingKey.length() == 34) {
			welcomeAty.handler.sendEmptyMessage(201);
		}
		else {
			welcomeAty.handler.sendEmptyMessage(999);
		}
	}
}
