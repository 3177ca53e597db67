/*
 * Handles result messages for ReleaseSubjectActivityV2 by switching on msg.what. Code 60 ends a
 * failed post and clears isSending. Code 61 sets isSending, then either starts the image upload
 * thread or, with no images, broadcasts an update and finishes. Codes 111 and 110 are the upload
 * outcomes posted by the upload thread; any other code shows a generic error tip.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

class ReleaseSubjectV2HandlerCallback implements Handler.Callback {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2HandlerCallback(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 60:
				if (activity != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				activity.tipHelper.show("发布失败,请稍后重试");
				activity.isSending = false;
				break;
			case 61:
				activity.isSending = true;
				activity.hideKeyboard();
				// With an image attached, the activity stays open until the upload thread reports
				// 111 or 110.
				if (activity.hasImages) {
					activity.startSendThread();
				} else {
					activity.sendUpdateBroadcast();
					activity.loadingDialog.dismiss();
					activity.tipHelper.show("发布成功");
					activity.finish();
				}
				break;
			case 110:
				activity.hasUploaded = false;
				activity.loadingDialog.dismiss();
				activity.tipHelper.show("上传图片失败，请重新发送");
				break;
			case 111:
				// A successful upload clears hasImages before finishing, so the image is not
				// treated as still pending.
				activity.hasUploaded = true;
				activity.hasImages = false;
				activity.sendUpdateBroadcast();
				activity.loadingDialog.dismiss();
				activity.tipHelper.show("发布成功");
				activity.finish();
				break;
			default:
				activity.tipHelper.show("未知异常");
				break;
		}
		// Returning false lets the Handler still run its own handleMessage after this callback.
		return false;
	}

}
