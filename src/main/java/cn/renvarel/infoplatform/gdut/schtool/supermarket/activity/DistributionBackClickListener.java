/*
 * Closes the distribution chooser when the back control is clicked, without setting a result here.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 返回点击监听器
 */
class DistributionBackClickListener implements View.OnClickListener {
	
	final DistributionChooseActivity activity;
	
	DistributionBackClickListener(DistributionChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
