/*
 * Closes the JobContent screen it was created with whenever the view it listens to is clicked.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final JobContent owner;
	BackClickListener(JobContent jobContent)
	{
		this.owner = jobContent;
	}	
	
	@Override
	public void onClick(View view)
	{
		owner.finish();
	}

	
}
