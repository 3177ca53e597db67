/*
 * Counts pending friend requests through MessageHelper and shows the number on the address badge.
 * It must run on the UI thread because it updates a view.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

class UnreadCountRunnable implements Runnable{
		final IMHomeActivity activity;

		UnreadCountRunnable(IMHomeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			int count = MessageHelper.countPendingFriendRequests(activity);
			// 更新好友邀请消息提示
			if (count > 0) {
				activity.addressUnreadText.setText(String.valueOf(count));
				activity.addressUnreadText.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE, unlike GONE, keeps the badge's layout space when the count is zero or
				// below.
				activity.addressUnreadText.setVisibility(View.INVISIBLE);
			}
		}
	}
