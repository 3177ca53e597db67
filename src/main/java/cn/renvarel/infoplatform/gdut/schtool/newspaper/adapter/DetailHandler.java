/*
 * Receives thumbs-up results and updates the shared NewspaperDetailAdapter on the looper of the
 * thread that built it. Each of codes 9 to 12 sets enabled back to true, reopening the click gate
 * that UpClickListener closes; the default case leaves it unchanged.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DetailHandler extends Handler {
	
	final NewspaperDetailAdapter adapter;
	
	DetailHandler(NewspaperDetailAdapter adapter1) {
		super();
		adapter = adapter1;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 9:
			adapter.enabled = true;
			// enabled was just set, so only liked decides the branch. With a count of 5, a like
			// writes 6 and an unlike writes 4.
			if (adapter.liked&&adapter.enabled) {
				adapter.increaseUpCount(adapter.count, adapter.position);
			}
			else {
				adapter.decreaseUpCount(adapter.count, adapter.position);
			}
			break;

		case 10:
			Toast.makeText(adapter.context, "当前网络信号不佳", Toast.LENGTH_SHORT).show();
			adapter.enabled = true;
			break;
			
		case 11:
			adapter.enabled = true;
			if (adapter.disliked&&adapter.enabled) {
				adapter.increaseTally(adapter.tally, adapter.position);
			}
			else {
				adapter.decreaseTally(adapter.tally, adapter.position);
			}
			break;
			
		case 12:
			Toast.makeText(adapter.context, "当前网络信号不佳", Toast.LENGTH_SHORT).show();
			adapter.enabled = true;
			break;

		default:
			Toast.makeText(adapter.context, "未知错误", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
