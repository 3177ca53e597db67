/*
 * Base activity whose onResume also calls the chat manager's activityResumed, so every subclass
 * inherits that call.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;

import com.easemob.chat.EMChatManager;

public class BaseActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();

		EMChatManager.getInstance().activityResumed();
	}
}
