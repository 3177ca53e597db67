/*
 * Scroll listener that loads older chat messages into the open conversation when the list comes to
 * rest at its top.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.widget.AbsListView;

import com.easemob.chat.EMMessage;

import java.util.List;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final ChatActivity activity;

	LoadMoreScrollListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads only when scrolling has stopped with row 0 on screen, no load is flagged as
			// running, and more history is expected.
			if (view.getFirstVisiblePosition() == 0 && !activity.isLoadingMore
					&& activity.hasMore) {
				activity.loadMoreProgress.setVisibility(View.VISIBLE);
				List<EMMessage> messages = null;
				try {
					if (activity.chatType == ChatActivity.CHATTYPE_SINGLE) {
						// Asks for up to 20 messages older than the first message now in the
						// adapter; group chats use the group variant.
						messages = activity.conversation.loadMoreMsgFromDB(
								activity.messageAdapter.getItem(0).getMsgId(),
								20);
					} else {
						messages = activity.conversation.loadMoreGroupMsgFromDB(
								activity.messageAdapter.getItem(0).getMsgId(),
								20);
					}
				} catch (Exception e1) {
					// On a load failure the spinner is hidden and the load is abandoned, and
					// hasMore is left unchanged.
					activity.loadMoreProgress.setVisibility(View.GONE);
					break;
				}

				try {
					// Waits 300 ms before updating the list.
					Thread.sleep(300);
				} catch (InterruptedException e) {
				}

				if (messages.size() > 0) {
					activity.messageAdapter.notifyDataSetChanged();
					// Selects the last newly loaded row, so the message that was on top before the
					// load stays near the top: loading 20 selects row 19.
					activity.listView.setSelection(messages.size() - 1);
					// A short page means the store has run out: 7 messages instead of 20 sets
					// hasMore to false, and an empty page does the same.
					if (messages.size() != 20) {
						activity.hasMore = false;
					}
				} else {
					activity.hasMore = false;
				}

				activity.loadMoreProgress.setVisibility(View.GONE);
				activity.isLoadingMore = false;

			}
			break;
		}
	}
}
