/*
 * Updates LafAty from messages on the handler's thread: 101 appends activity.cachedItems to the
 * adapter and refreshes the list, 999 shows a network-error toast, and other codes are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 失物招领列表界面的消息处理
 * 
 */
class LafMessageHandler extends Handler {

	final LafAty activity;

	LafMessageHandler(LafAty activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int requestType = msg.what;
		switch (requestType) {
		case 101:
			activity.adapter.addItems(activity.cachedItems);
			activity.adapter.notifyDataSetChanged();
			break;
		case 999:
			Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
