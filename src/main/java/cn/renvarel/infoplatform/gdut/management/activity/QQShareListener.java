/*
 * Reports the outcome of a QQ friend share as a short toast on the sharing helper's context. It
 * reaches that context through the runnable that started the share.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QQShareListener implements IUiListener {
	
	QQShareListener(QQShareRunnable aRunnable) {
		runnable = aRunnable;
	}
	
	@Override
	public void onCancel() {
		// The cancel toast is skipped when the helper's reqType is 5; ShareHelper starts reqType
		// at 1.
		if (runnable.helper.reqType != 5) {
			Toast.makeText(runnable.helper.context, "取消分享", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onComplete(JSONObject json) {
		Toast.makeText(runnable.helper.context, "成功分享", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onError(UiError ui) {
		Toast.makeText(runnable.helper.context, "错误" + ui.errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	final QQShareRunnable runnable;
}
