/*
 * Click handler that hides the image container if it is shown, deletes the temp image file for the
 * activity's current imageIndex and marks the activity as having no image.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectPanelCloseListener implements OnClickListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectPanelCloseListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.imageContainer.getVisibility() == View.VISIBLE) {
			activity.imageContainer.setVisibility(View.GONE);
		}
		// Runs even when the container was already hidden, so the temp file is always deleted.
		activity.imageFiles.deleteTemp(activity.imageIndex);
		activity.hasImage = false;
	}

}
