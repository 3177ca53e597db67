package cn.renvarel.infoplatform.gdut.association.adapter;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Results are posted with runOnUiThread, so the adapter's context must be an Activity.
 */
class ResendCallback implements EMCallBack {
	final ResendMessageTask task;
	private final EMMessage message;

	ResendCallback(ResendMessageTask t, EMMessage m) {
		task = t;
		message = m;
	}

	@Override
	public void onError(int arg0, String arg1) {
		((Activity) task.adapter.context).runOnUiThread(new ResendErrorRunnable(
				this));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		((Activity) task.adapter.context)
				.runOnUiThread(new ResendSuccessRunnable(this, message));
	}
}
