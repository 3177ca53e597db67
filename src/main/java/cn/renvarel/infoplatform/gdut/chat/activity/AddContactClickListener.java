/*
 * Click handler that opens a fresh AddContactActivity from the held one and tags the Intent with a
 * findType extra whose value is 通知.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {

	final AddContactActivity activity;
	
	AddContactClickListener(AddContactActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, AddContactActivity.class);
		intent.putExtra("findType", "通知");
		activity.startActivity(intent);
	}
}
