/*
 * Routes a tap on the contact list by the tapped row's username. Four reserved usernames open
 * fixed screens: friend requests, my notifications, received notifications and the attention list.
 * Any other username opens a chat with that user. The friend-request row also resets its unread
 * count in memory and marks stored invitations read before the new screen opens.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.interaction.activity.AttentionListActivity;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/** 响应通讯人行点击事件 */
class ContactItemClickListener implements
        OnItemClickListener {
        final ContactListFragment fragment;

        ContactItemClickListener(ContactListFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
        	//获取点击的username
        	String username = fragment.adapter.getContact(position).getUsername();
            // These reserved keys are the same ones ContactListFragment.loadContacts filters out
            // and pins to the top, so the two places must stay in step.
            if ("item_apply_verification".equals(username)) {
                // 进行好友申请界面，取消提醒，并更新数据库
            	//取消提醒
                ((ChatContact) MyApplication.getInstance().getContactList().get("item_apply_verification")).setUnreadCount(0);
                //更新数据库
                ContentValues values = new ContentValues();
                // The read flag is stored as the string "true", not a boolean. It is written
                // before the screen opens, so that screen already sees the invitations as read.
                values.put("isRead", "true");
                fragment.invitationStore.updateAll(values);
                //跳转到新的好友界面
                fragment.startActivity(new Intent(fragment.getActivity(), NewFriendsMsgActivity.class));
            } else if ("item_add_notification".equals(username)) {
	           fragment.startActivity(new Intent(fragment.getActivity(), MyNotificationActivity.class));
            } else if ("item_notifications".equals(username)) {
	           fragment.startActivity(new Intent(fragment.getActivity(), ReceiveNotificationListActivity.class));
            } else if ("item_attention".equals(username)) {
	           fragment.startActivity(new Intent(fragment.getActivity(), AttentionListActivity.class));
            } else {
                //跳转到聊天界面
                fragment.startActivity(new Intent(fragment.getActivity(), ChatActivity.class)
                        .putExtra("userId", fragment.adapter.getContact(position).getUsername()));
            }
        }
    }
