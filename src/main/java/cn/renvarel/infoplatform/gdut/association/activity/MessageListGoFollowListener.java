/*
 * Dialog button callback for MessageListActivity that opens AddInterestedByTypeAty with a source
 * extra naming the message list page.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 打开关注社团页面
 * 
 */
class MessageListGoFollowListener implements DialogInterface.OnClickListener {
	
	final MessageListActivity activity;
	MessageListGoFollowListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent i = new Intent(activity, AddInterestedByTypeAty.class);
		// This differs from the manage page's listener only in the page name it sends.
		i.putExtra("source", "MessageListActivity");
		activity.startActivity(i);
	}

}
