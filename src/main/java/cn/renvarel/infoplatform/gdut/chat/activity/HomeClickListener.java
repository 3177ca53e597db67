/*
 * Routes taps on the home screen bar. The three tab buttons move the pager and record currentTab,
 * which other listeners read to choose what to refresh: 0 notices, 1 conversations, 2 address
 * list. The remaining buttons close the screen or open AddContactActivity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

class HomeClickListener implements View.OnClickListener {
	
	final IMHomeActivity activity;
	
	HomeClickListener(IMHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_llyt_notice:
				activity.pager.setCurrentItem(0);
				activity.currentTab = 0;
				break;
			case R.id.im_llyt_conversation:
				activity.pager.setCurrentItem(1);
				activity.currentTab = 1;
				break;
			case R.id.im_llyt_address:
				activity.pager.setCurrentItem(2);
				activity.currentTab = 2;
				break;
			case R.id.im_fragment_back_home:
				activity.finish();
				break;
			case R.id.im_iv_new_contact:// 添加朋友
				activity.startActivity(new Intent(activity, AddContactActivity.class));
				break;
		}
	}
}
