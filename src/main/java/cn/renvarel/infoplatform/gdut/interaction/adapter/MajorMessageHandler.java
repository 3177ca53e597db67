/*
 * Receives the vote worker's result on the adapter's handler and finishes the pending thumbs-up
 * change. It reads the row, icon, position and direction that the click listener stored on the
 * adapter. It applies the up or down state, then allows voting again by setting the clickable
 * flag.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

class MajorMessageHandler implements Handler.Callback {
	final ModuleDetailMajorAdapter adapter;

	MajorMessageHandler(ModuleDetailMajorAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean handleMessage(Message msg) {
		if (this.adapter.loadingDialog.isShowing())
			this.adapter.loadingDialog.dismiss();
		// 71: vote request succeeded, 70: network failure
		switch (msg.what) {
		case 71:
			if (this.adapter.upPending) {
				this.adapter.applyUpState(this.adapter.countView,
						this.adapter.upImage, this.adapter.position);
			} else {
				this.adapter.applyDownState(this.adapter.countView,
						this.adapter.upImage, this.adapter.position);
			}
			this.adapter.clickable = true;
			break;
		case 70:
			this.adapter.toaster.showToast("当前网络信号不佳");
			this.adapter.clickable = true;
			break;
		default:
			this.adapter.toaster.showToast("未知异常");
		}

		return false;
	}
}
