/*
 * Runs a follow-up for one list item: saves a claim invite for the message with status "已申请" and
 * flag "true", hides the given layout, and copies the item's title, content and date into a new
 * ApplyInfo stored through the outer callback's adapter.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;

import com.easemob.chat.EMMessage;

class ApplyRunnable implements Runnable {

	final AddContactSendCallback outer;
	private final EMMessage message;
	private final int position;
	private final LinearLayout layout;

	ApplyRunnable(AddContactSendCallback outer, EMMessage message, int position, LinearLayout layout) {

		this.outer = outer;
		this.message = message;
		this.position = position;
		this.layout = layout;
	}

	@Override
	public void run() {

		outer.contactNotifyAdapter.userInfoStore.saveClaimInvite(message, ((ApplyInfo2) outer.contactNotifyAdapter.items.get(position)).getContent(), "已申请","true");

		// INVISIBLE keeps the layout's space, so the rest of the row does not shift.
		layout.setVisibility(View.INVISIBLE);

		ApplyInfo info=new ApplyInfo();

		info.setTitle(((ApplyInfo2) outer.contactNotifyAdapter.items.get(position)).getTitle());
		info.setContent(((ApplyInfo2) outer.contactNotifyAdapter.items.get(position)).getContent());
		info.setDate(((ApplyInfo2) outer.contactNotifyAdapter.items.get(position)).getDate());
		// Author is the text after the last slash in the date, e.g. ".../img/a1.png" gives
		// "a1.png"; with no slash the whole string is kept.
		info.setAuthor(info.getDate().substring(info.getDate().lastIndexOf("/")+1));

		outer.contactNotifyAdapter.avatarCache.saveImUser(info);
	}
}
