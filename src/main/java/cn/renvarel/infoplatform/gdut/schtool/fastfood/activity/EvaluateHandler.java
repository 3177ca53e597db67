/*
 * Reacts on the main thread to the result of an order evaluation. What 0 closes the loading
 * dialog, shows success and finishes Fastfood_order_evaluate. What 1 closes the dialog, shows
 * failure and keeps the page open.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 异步
 * 
 * 
 */
class EvaluateHandler extends Handler {
	final Fastfood_order_evaluate owner;

	EvaluateHandler(Fastfood_order_evaluate mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 成功
			owner.loadingDialog.dismiss();
			Toast.makeText(owner, "评价成功!", Toast.LENGTH_SHORT).show();
			owner.finish();
			break;
		case 1:
			owner.loadingDialog.dismiss();
			Toast.makeText(owner, "评价失败!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
