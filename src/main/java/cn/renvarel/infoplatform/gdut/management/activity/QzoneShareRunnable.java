/*
 * Runs one Qzone share with a prepared bundle and a listener tied back to this runnable's helper.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
	
	QzoneShareRunnable(ShareHelper aHelper, Bundle aParams) {
		helper = aHelper;
		params = aParams;
	}
	
	@Override
	public void run() {
		// The bundle comes from ShareHelper.buildQQParams, the same builder the QQ friend path
		// uses.
		helper.tencent.shareToQzone(helper.activity, params, new QzoneShareListener(this));
	}
	
	private final Bundle params;
	final ShareHelper helper;
}
