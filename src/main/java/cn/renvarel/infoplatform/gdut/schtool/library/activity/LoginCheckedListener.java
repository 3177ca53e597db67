/*
 * Keeps the login screen's two custom checkbox icons in step with their checkboxes, and ties
 * auto-login to saving the password.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.widget.CompoundButton;

import cn.renvarel.infoplatform.gdut.R;

class LoginCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    /**
     * the hosting activity.
     */
    private final LibraryLoginAty activity;

    /**
     * Instantiates a new login checked listener.
     *
     * @param activity the activity
     */
    LoginCheckedListener(LibraryLoginAty activity)
    {
        this.activity = activity;
    }

    /**
     * On checked changed.
     *
     * @param buttonView the buttonView
     * @param isChecked  the isChecked
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        switch (buttonView.getId())
        {
            case R.id.cb_library_login_savepwd:
                if (isChecked)
                {
                    activity.savePwdIcon.setImageResource(R.drawable.checkbox_checked_true);
                }
                else
                {
                    activity.savePwdIcon.setImageResource(R.drawable.checkbox_checked_false);
                }
                break;
            // Turning auto-login on forces save-password on and makes its layout unclickable and
            // unfocusable, so the password stays saved while auto-login is set.
            case R.id.cb_library_login_auto:
                if (isChecked)
                {
                    activity.savePwdBox.setChecked(true);
                    activity.savePwdLayout.setClickable(false);
                    activity.savePwdLayout.setFocusable(false);
                    activity.autoLoginIcon.setImageResource(R.drawable.checkbox_checked_true);
                }
                else
                {
                    // Turning auto-login off re-enables the save-password layout but leaves that
                    // box checked. Example: tick auto-login, then untick it, and save-password is
                    // still checked until the user clears it.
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
