/*
 * Keeps the custom save-password image in step with its checkbox, switching between the checked
 * and unchecked drawables.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.widget.CompoundButton;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 改变是否记住密码选项
 *
 */
class SavePasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TeachManageLogin activity;

    SavePasswordCheckListener(TeachManageLogin login) {
        activity = login;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matching on the view id means only the save-password checkbox has an effect; changes
        // from any other compound button fall to the default case.
        switch (buttonView.getId()) {
            case R.id.teachmanage_login_checkbox_savepassword:
                if (isChecked)
                    activity.savePasswordImage.setImageResource(R.drawable.checkbox_checked_true);
                else
                    activity.savePasswordImage.setImageResource(R.drawable.checkbox_checked_false);
                break;
            default:
                break;
        }
    }
}
