/*
 * Click handler that finishes ReceiveNotificationListActivity, leaving the notice list screen.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class FinishClickListener4
	implements android.view.View.OnClickListener
{
	final ReceiveNotificationListActivity activity;

	FinishClickListener4(ReceiveNotificationListActivity receiveNotificationListActivity)
	{
		activity = receiveNotificationListActivity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
