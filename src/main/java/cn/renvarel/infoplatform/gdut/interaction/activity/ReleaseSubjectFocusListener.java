/*
 * Focus listener held by the release screen. Its only effect is one info log line per focus
 * change; it changes no state of the activity it keeps.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.util.Log;
import android.view.View;
import android.view.View.OnFocusChangeListener;

/**
 * Only logs focus changes of the content field under the tag "dev".
 */
class ReleaseSubjectFocusListener implements OnFocusChangeListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectFocusListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The logged text is the activity's simple class name, then "--", then "has focus" or "not
		// focus".
		if (hasFocus) {
			Log.i("dev", ReleaseSubjectActivityV2.class.getSimpleName() + "--" + "has focus");
		} else {
			Log.i("dev", ReleaseSubjectActivityV2.class.getSimpleName() + "--" + "not focus");
		}
	}
}
