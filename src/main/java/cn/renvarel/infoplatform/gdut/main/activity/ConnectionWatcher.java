/*
 * Listens to EaseMob connection events; only onDisConnected has a body.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import com.easemob.chat.ConnectionListener;

class ConnectionWatcher implements ConnectionListener {
	final MyApplication app;
	ConnectionWatcher(MyApplication app) {
		this.app = app;
	}
	
	
	@Override
	public void onConnected() {
	}
	
	@Override
	public void onConnecting(String arg0) {
		
	}
	
	@Override
	public void onDisConnected(String error) {
		// The null check keeps contains from running on an absent error description.
		if(error != null){  
			error.contains("conflict");
		}  
	}
	@Override
	public void onReConnected() {
		
	}
	
	@Override
	public void onReConnecting() {
		
	}

	
}
