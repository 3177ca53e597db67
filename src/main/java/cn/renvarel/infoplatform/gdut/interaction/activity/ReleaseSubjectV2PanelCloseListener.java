/*
 * Click handler that removes the single attached image: it hides the bottom image layout and the
 * first thumbnail, recycles that bitmap, drops the first entry of imagePaths and clears hasImages.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectV2PanelCloseListener implements OnClickListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2PanelCloseListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.imageBottomLayout.getVisibility() == View.VISIBLE) {
			activity.imageBottomLayout.setVisibility(View.GONE);
		}
		// 删除此项
		activity.thumbnails[0].setVisibility(View.GONE);
		activity.thumbnailBitmap.recycle();
		// Requires a non-empty imagePaths, because only its first entry is removed.
		activity.imagePaths.remove(0);
		activity.hasImages = false;
		activity.thumbnailBitmap = null;
	}

}
