/*
 * Callback that LifeReplyClickListener invokes with the clicked view, when one is set.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

public interface LifeOwnerReplyListener {
		public void onLifeOwnerReply(View summary);
}
