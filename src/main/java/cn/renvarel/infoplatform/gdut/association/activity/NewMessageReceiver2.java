/*
 * Listens for chat new-message broadcasts on behalf of AssociationFragment. It shows the
 * fragment's message tip when the message's msgType attribute is 6, which the code marks as an
 * association notice.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class NewMessageReceiver2 extends BroadcastReceiver {

	final AssociationFragment fragment;
	
	NewMessageReceiver2(AssociationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent arg1) {
		arg1.getStringExtra("from");
		String msgid = arg1.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(
				msgid);
		try {
			// 社团通知类型的消息显示提示
			if (message.getIntAttribute("msgType") == 6) {
				fragment.messageTipView.setVisibility(View.VISIBLE);
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
