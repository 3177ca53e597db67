/*
 * Forwards each finished recording's file name and time length, unchanged, to the owning detail
 * activity's onSubmit.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnRecordFinishedListener;

class DialogListenerAdapter implements OnRecordFinishedListener
{

	final BaseDetailActivity owner;
	
	DialogListenerAdapter(BaseDetailActivity owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onRecordFinished(String fileName, String timeLength)
	{
		owner.onSubmit(fileName, timeLength);
	}

}
