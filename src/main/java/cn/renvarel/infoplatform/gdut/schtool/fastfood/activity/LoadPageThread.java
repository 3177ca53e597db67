/*
 * Fetches the next comment page for Fastfood_menu_detail off the main thread. It sends the page as
 * what 2 with the list in obj, or what 3 when nothing came back.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import java.util.List;

/**
 * 加载评论信息线程
 * 
 * 
 */
class LoadPageThread extends Thread {
	final Fastfood_menu_detail owner;

	LoadPageThread(Fastfood_menu_detail mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void run() {
		// Incremented first, so the first run after the initial page 0 asks for page 1.
		owner.page++;
		List comments = owner.fetchComments(owner.page);
		Message msg = owner.handler.obtainMessage();
		if (comments != null && comments.size() != 0) {
			msg.obj = comments;
			msg.what = 2;
		} else {
			msg.what = 3;
		}
		owner.handler.sendMessage(msg);
	}
}
