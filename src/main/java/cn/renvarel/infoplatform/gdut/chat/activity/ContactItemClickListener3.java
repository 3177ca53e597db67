/*
 * Handles taps on the conversation list. It reads the tapped item from the fragment's adapter as
 * an EMContact and, unless it is the signed-in user, opens a ChatActivity for that username.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMContact;

class ContactItemClickListener3 implements
		AdapterView.OnItemClickListener {
	final ConversationListFragment fragment;

	ContactItemClickListener3(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		// 限制不能对自己聊天
		EMContact user = (EMContact) fragment.adapter.getItem(position);
		// The username is compared with the signed-in user's IM username, not the account name.
		// Tapping one's own entry only shows a short toast and opens nothing.
		if (((EMContact) fragment.adapter.getItem(position)).getUsername().equals(
				MyApplication.getInstance().getUserInfo().getImUsername())) {
			Toast.makeText(fragment.getActivity(), "不能和自己聊天", Toast.LENGTH_SHORT).show();
		} else {
			// 进入聊天页面
			Intent intent =  new Intent(fragment.getActivity(), ChatActivity.class);
			// ChatActivity reads the partner's IM username under the key "userId".
			intent.putExtra("userId",user.getUsername());
			fragment.startActivity(intent);
		}
	}

}
