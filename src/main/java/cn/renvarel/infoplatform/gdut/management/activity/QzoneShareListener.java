/*
 * Reports the outcome of a Qzone share as a toast. Unlike the QQ listener, it always shows the
 * cancel toast.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QzoneShareListener implements IUiListener {
	
	QzoneShareListener(QzoneShareRunnable aRunnable) {
		runnable = aRunnable;
	}
	
	@Override
	public void onCancel() {
		Toast.makeText(runnable.helper.context, "取消分享", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onComplete(JSONObject json) {
		Toast.makeText(runnable.helper.context, "成功分享", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onError(UiError ui) {
		Toast.makeText(runnable.helper.context, "错误" + ui.errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	final QzoneShareRunnable runnable;
}
