/*
 * For message code 23 only, stores msg.obj as the fragment's savedInfo, hands it to the adapter
 * and redraws the list; other codes are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainFragment fragment;

	MainHandler(MainFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 23:
			fragment.savedInfo = (String) msg.obj;
			fragment.adapter.setInfoText(fragment.savedInfo);
			// 更新外层listview显示
			fragment.adapter.notifyDataSetChanged();
			break;
		}
	}
}
