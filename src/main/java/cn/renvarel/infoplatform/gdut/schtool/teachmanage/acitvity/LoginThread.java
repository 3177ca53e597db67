/*
 * Thread-based login: calls the login presenter with the activity's credentials and captcha, then
 * maps the returned status to a message code for LoginHandler. OK becomes 18, a captcha error 20,
 * a password error 21, and anything else, including null, becomes 19.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

/**
 * 登录教务系统
 *
 */
class LoginThread extends Thread {
    final TeachManageLogin activity;

    LoginThread(TeachManageLogin login) {
        activity = login;
    }

    @Override
    public void run() {
        String result = activity.loginPresenter.login(activity.username, activity.password,
                activity.checkCode);
        if ("OK".equals(result)) {
            activity.handler.sendEmptyMessage(18);
        } else if ("CHECKCODEERROR".equals(result)) {
            activity.handler.sendEmptyMessage(20);
        } else if ("PSWERROR".equals(result)) {
            activity.handler.sendEmptyMessage(21);
        } else {
            // 登录出错，重新获取验证码
            activity.handler.sendEmptyMessage(19);
        }
    }
}
