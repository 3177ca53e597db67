/*
 * Callback that KnowledgeReplyClickListener invokes with the clicked view, when one is set.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

public interface KnowledgeOwnerReplyListener {
		public void onKnowledgeOwnerReply(View summary);
}
