package cn.renvarel.infoplatform.gdut.association.adapter;

class ResendErrorRunnable implements Runnable {
	final ResendCallback callback;

	ResendErrorRunnable(ResendCallback c) {
		callback = c;
	}

	@Override
	public void run() {
		// Reports the list item whose resend failed to the hosting activity.
		callback.task.adapter.callback.onSendFailed(callback.task.message);
	}
}
