/*
 * Closes the notice-id creation activity on click, whatever view sent the click.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 将完成按钮绑定监听 */
class FinishClickListener implements OnClickListener{
		final CreateNoticeIdActivity activity;

		FinishClickListener(CreateNoticeIdActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View arg0) {
			activity.finish();
		}
    }
