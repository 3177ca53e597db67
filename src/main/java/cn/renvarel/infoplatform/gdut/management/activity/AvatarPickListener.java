/*
 * Starts the avatar source picked in a two-item dialog: item 0 opens the camera, saving to a new
 * file, and item 1 opens the gallery picker. Request codes 402 and 403 tell the two results apart.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class AvatarPickListener implements DialogInterface.OnClickListener {
	final UserManagementAty activity;

	AvatarPickListener(UserManagementAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Without mounted external storage the camera is not started, and a toast asks for an
			// SD card.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
				String dateString = sdf.format(new Date());
				// The path is kept on the activity for when the 402 result arrives; the file name
				// is a timestamp with no extension.
				activity.cameraPath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/infoplatform/gdut/image/" + dateString;
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.cameraPath)));
				activity.startActivityForResult(intent, 402);
			} else {
				Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, 403);
			break;
		default:
			break;
		}
	}
}
