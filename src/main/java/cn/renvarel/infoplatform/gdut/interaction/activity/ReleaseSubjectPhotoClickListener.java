/*
 * Click handler that shows the activity's image-source dialog. It builds the dialog only on first
 * use and stores it in the activity, so later taps reuse it.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectPhotoClickListener implements OnClickListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectPhotoClickListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog == null) {
			activity.dialog = new AlertDialog.Builder(activity)
					.setItems(new String[] { "拍照上传", "本地图片" }, new ReleaseSubjectPhotoDialogListener(this))
					.create();
		}
		activity.dialog.show();
	}

}
