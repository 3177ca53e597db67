/*
 * Opens JobContent's share dialog for the shown page. It passes the title given at construction
 * and the activity's contentUrl, which it reads at click time and puts in two argument slots.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.view.View;

class ShareClickListener implements View.OnClickListener 
{

	private final String shareTitle;
	final JobContent owner;
	ShareClickListener(JobContent jobContent, String title)
	{
		{
			this.owner = jobContent;
			this.shareTitle = title;
		}
	}
	
	@Override
	public void onClick(View view)
	{
		//打开分享窗口
		owner.shareHelper.showShareDialog(shareTitle, "——校园通兼职就业", owner.contentUrl, 
										owner.contentUrl, shareTitle);
	}

	
}
