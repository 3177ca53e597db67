/*
 * Dialog button listener that finishes the notice-id creation activity, ignoring which button was
 * pressed.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

/** “返回”监听器 */
class FinishDialogListener implements DialogInterface.OnClickListener{
		final CreateNoticeIdActivity activity;

		FinishDialogListener(CreateNoticeIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			activity.finish();
		}
    }
