/*
 * Fetches a key from the first-login endpoint and saves it in the application only when the reply
 * is non-null and 34 characters long. Nothing is reported either way.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class FirstLoginFetchRunnable implements Runnable {

	final MyApplication app;
	FirstLoginFetchRunnable(MyApplication app) {
		this.app = app;
	}
	
	@Override
	public void run() {
		HttpRequester requester = new HttpRequester();
		
		String urlStr = "http://campus-api.example/index.php/firstlogin";
    	String result = requester.request(urlStr);
    	
    	if(result != null && result.length() == 34){
    		this.app.saveKey(result);
    	}
	}
}
