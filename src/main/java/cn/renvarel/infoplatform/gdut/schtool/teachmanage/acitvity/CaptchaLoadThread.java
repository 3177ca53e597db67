/*
 * Fetches the captcha image on a background thread and reports to the login screen's handler by
 * message code: 16 once the bytes are stored on the activity, and 17 when either the session step
 * or the download fails.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

/**
 * 下载教务系统验证码
 *
 */
class CaptchaLoadThread extends Thread {
    final TeachManageLogin activity;

    CaptchaLoadThread(TeachManageLogin login) {
        activity = login;
    }

    public void run() {
        // 需要先建立session过程才能获取checkCodeBytes
        if (activity.loginPresenter.fetchViewState()) {
            String checkcodeUrl = "http://jwgl.gdut.edu.cn/CheckCode.aspx";
            // The bytes are stored on the activity before the message is sent, because the handler
            // reads them from there and not from the message.
            activity.checkCodeBytes = activity.loginPresenter.downloadUrl(checkcodeUrl);
            if (activity.checkCodeBytes != null) {
                activity.handler.sendEmptyMessage(16);
            } else {
                activity.handler.sendEmptyMessage(17);
            }
        } else {
            activity.handler.sendEmptyMessage(17);
        }
    }
}
