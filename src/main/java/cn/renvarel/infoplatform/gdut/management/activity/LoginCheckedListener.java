/*
 * Keeps the login screen's custom checkbox icons in step with the save-password and auto-login
 * boxes, and links the two options so that auto-login also forces save-password on.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.widget.CompoundButton;

import cn.renvarel.infoplatform.gdut.R;

class LoginCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final UserLoginAty activity;

	LoginCheckedListener(UserLoginAty activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		switch (compoundButton.getId()) {
		case R.id.cb_savepwd:
			if (isChecked) {
				activity.savePwdIcon.setImageResource(R.drawable.checkbox_checked_true);
			} else {
				activity.savePwdIcon.setImageResource(R.drawable.checkbox_checked_false);
			}
			break;
		case R.id.cb_autologin:
			if (isChecked) {
				activity.savePwdCheck.setChecked(true);
				// While auto-login is on, the save-password row stops taking clicks and focus, so
				// that box cannot be cleared from it.
				activity.savePwdLayout.setClickable(false);
				activity.savePwdLayout.setFocusable(false);
				activity.autoLoginIcon.setImageResource(R.drawable.checkbox_checked_true);
			} else {
				activity.savePwdLayout.setClickable(true);
				activity.savePwdLayout.setFocusable(true);
				activity.autoLoginIcon.setImageResource(R.drawable.checkbox_checked_false);
			}
			break;
		default:
			break;
		}
	}

}
