/*
 * Finishes the JobHomeTabActivity it holds on any click; that activity's initViews attaches it to
 * the back button.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.view.View;

class TabBackClickListener implements View.OnClickListener {
	
	final JobHomeTabActivity owner;
	TabBackClickListener(JobHomeTabActivity jobHomeTabActivity)
	{
		this.owner = jobHomeTabActivity;
	}	
	
	@Override
	public void onClick(View arg0) {
		owner.finish();
	}
}
