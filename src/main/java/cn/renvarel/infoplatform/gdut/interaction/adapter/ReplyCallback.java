/*
 * Receives reply-button clicks with the row's list position and the clicked view.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

public interface ReplyCallback {

	public abstract void onReplyClick(int position, View view);
}
