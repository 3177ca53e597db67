/*
 * Dialog button callback for ManageInterestedActivityNew that opens AddInterestedByTypeAty with a
 * source extra naming the calling page.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开关注社团页面
 * 
 */
class GoFollowListener implements DialogInterface.OnClickListener {
	final ManageInterestedActivityNew activity;
	
	GoFollowListener(ManageInterestedActivityNew mian) {
		activity = mian;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The activity's title-bar add button builds the same intent, so both entry points open
		// the page the same way.
		Intent i = new Intent(activity, AddInterestedByTypeAty.class);
		i.putExtra("source", "ManageInterestedActivityNew");
		activity.startActivity(i);
	}
}
