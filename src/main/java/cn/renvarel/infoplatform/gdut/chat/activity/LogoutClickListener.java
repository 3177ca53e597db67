/*
 * Dismisses the dialog and nulls the activity's conflictBuilder, then finishes IMHomeActivity and
 * opens UserLoginAty. startActivity still works after finish(), because finishing takes effect
 * only after this callback returns.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;

class LogoutClickListener implements DialogInterface.OnClickListener {
		final IMHomeActivity activity;

		LogoutClickListener(IMHomeActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.conflictBuilder = null;
			activity.finish();
			activity.startActivity(new Intent(activity, UserLoginAty.class));
		}
	}
