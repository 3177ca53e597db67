/*
 * Dialog button handler that dismisses the dialog and then calls RecorderVideoActivity.sendVideo
 * with a null argument.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;

class VideoDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final RecorderVideoActivity activity;

	VideoDialogListener(RecorderVideoActivity recorderVideoActivity)
	{
		activity = recorderVideoActivity;
	}

	public void onClick(DialogInterface dialog, int i)
	{
		dialog.dismiss();
		activity.sendVideo(null);
	}
}
