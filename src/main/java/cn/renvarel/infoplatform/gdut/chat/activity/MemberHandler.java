/*
 * Applies the result code sent by NoticeMemberLoader. Code 1 only hides the loading bar, while
 * codes 2 and 3 also show a toast and reset members to an empty list. Every message, including
 * unknown codes, ends with populateGrid.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import java.util.ArrayList;

class MemberHandler extends Handler {
	
	final MyNoticeIdMumberActivity activity;
	
	MemberHandler(MyNoticeIdMumberActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				activity.loadingBar.setVisibility(View.INVISIBLE);
				break;
			case 2:
				Toast.makeText(
						activity,
						"亲，你创建的通知号，还没有人关注哦，赶紧去拉伙伴来收听吧",
						Toast.LENGTH_SHORT).show();
				activity.loadingBar.setVisibility(View.INVISIBLE);
				// Resetting to an empty list gives populateGrid a list to draw even when nothing
				// was loaded.
				activity.members = new ArrayList<ContactInfo>();
				break;
			case 3:
				Toast.makeText(
						activity,
						"T-T,网络异常，如果网络是正常的，不如发条建议信息，吐槽下",
						Toast.LENGTH_LONG).show();
				activity.loadingBar.setVisibility(View.INVISIBLE);
				activity.members = new ArrayList<ContactInfo>();
				break;
		}
		activity.populateGrid();
	}
}
