/*
 * Runs one QQ friend share with a prepared parameter bundle, giving the Tencent call a listener
 * that can reach back to this helper.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Bundle;

class QQShareRunnable implements Runnable {
	
	QQShareRunnable(ShareHelper aHelper, Bundle aParams) {
		helper = aHelper;
		params = aParams;
	}
	
	@Override
	public void run() {
		// The listener keeps this runnable, which is how its toasts find helper.context.
		helper.tencent.shareToQQ(helper.activity, params, new QQShareListener(this));
	}
	
	private final Bundle params;
	final ShareHelper helper;
}
