/*
 * Finishes the JobHomeFragmentAty_V2 it holds on any click; setupPager attaches it to that
 * activity's back button.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener {
	final JobHomeFragmentAty_V2 owner;
	
	HomeBackClickListener(JobHomeFragmentAty_V2 jobHomeFragmentAty_V2) 
	{
		owner = jobHomeFragmentAty_V2;
	}

	@Override
	public void onClick(View arg0) {
		owner.finish();		
	}
	
}
