/*
 * Click handler that passes the click straight to the notification activity's emptyHistory method
 * and does no work of its own.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class ClearHistoryClickListener3
	implements android.view.View.OnClickListener
{
	final ReceiveNotificationActivity activity;

	ClearHistoryClickListener3(ReceiveNotificationActivity receiveNotificationActivity)
	{
		activity = receiveNotificationActivity;
	}

	public void onClick(View view)
	{
		activity.emptyHistory();
	}
}
