package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Tapping the notice account's avatar opens the gallery; the picked image comes back to the
 * activity under request code 403 and is then cropped and uploaded.
 */
class AvatarClickListener implements View.OnClickListener {
	final NoticeIdInfoActivity activity;

	AvatarClickListener(NoticeIdInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, 403);
	}
}
