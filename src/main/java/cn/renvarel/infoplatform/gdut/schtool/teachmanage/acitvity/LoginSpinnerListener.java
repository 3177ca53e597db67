/*
 * Spinner listener on the login screen that reloads the captcha on every selection, including the
 * one Android reports when the spinner is first laid out. Clearing the selection does nothing.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉框选项改变时重新获取验证码
 *
 */
class LoginSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TeachManageLogin activity;

    LoginSpinnerListener(TeachManageLogin login) {
        activity = login;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        activity.loadCheckCode();

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
};
