package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * "是" in the add-avatar dialog: opens the gallery; the picked image comes back to the activity
 * under request code 403 and is then cropped and uploaded.
 */
class AvatarPickConfirmListener implements DialogInterface.OnClickListener {
	final CreateNoticeIdActivity activity;

	AvatarPickConfirmListener(CreateNoticeIdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 403);
	}
}
