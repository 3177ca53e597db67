/*
 * Focus-change handler that only logs, under the "dev" tag, whether a view of the release activity
 * gained or lost focus. It changes no state.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;

class ReleaseSubjectFocusLogListener implements OnFocusChangeListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectFocusLogListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// 此处为得到焦点时的处理内容
			Log.i("dev", ReleaseSubjectActivity.class.getSimpleName() + "--" + "has focus");
		} else {
			// 此处为失去焦点时的处理内容
			Log.i("dev", ReleaseSubjectActivity.class.getSimpleName() + "--" + "not focus");
		}
	}
	
}
