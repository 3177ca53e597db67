/*
 * Maps chat-connection events onto the home screen's error banner. The banner is hidden once
 * connected or reconnected, and shown with a network message on disconnect; a disconnect whose
 * error text mentions a conflict goes to activity.onConflict instead.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

import com.easemob.chat.ConnectionListener;

class ConnectionStateListener implements ConnectionListener {

	final IMHomeActivity activity;

	ConnectionStateListener(IMHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConnected() {
		activity.errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onConnecting(String progress) {

	}

	@Override
	public void onDisConnected(String errorString) {
		// A null error string falls through to the banner branch.
		if (errorString != null && errorString.contains("conflict"))
			activity.onConflict();
		else {
			activity.errorLayout.setVisibility(View.VISIBLE);
			activity.errorText.setText("连接不到聊天服务器，请检查网络后耐心等待重连");
		}
	}

	@Override
	public void onReConnected() {
		activity.errorLayout.setVisibility(View.GONE);
	}

	@Override
	public void onReConnecting() {
		// Only the text changes here; the banner keeps whatever visibility the last disconnect
		// left it with.
		activity.errorText.setText("努力连接中。。。");
	}
}
