/*
 * Click handler on the notice list screen that opens AddContactActivity with a fixed findType
 * extra, using the list activity as the launching context.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

class AddContactClickListener3
	implements android.view.View.OnClickListener
{
	final ReceiveNotificationListActivity activity;

	AddContactClickListener3(ReceiveNotificationListActivity receiveNotificationListActivity)
	{
		activity = receiveNotificationListActivity;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent();
		intent.setClass(activity, AddContactActivity.class);
		intent.putExtra("findType", "\u901A\u77E5");
		activity.startActivity(intent);
	}
}
