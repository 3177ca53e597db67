/*
 * Background thread that logs in with the fragment's saved credentials and captcha. On success it
 * starts the profile load; otherwise it sends the matching error code to the fragment's login
 * handler.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

class SubmitThread extends Thread {
    SubmitThread(ManagementFragment activity) {
        this.activity = activity;
    }

    public void run() {
        String result = activity.teachService.login(activity.savedUserNo, activity.savedPwd,
                activity.savedCheckCode);
        // Only an exact "OK" moves on to loading the profile. Any reply not listed here, including
        // null, is reported as the generic failure.
        if ("OK".equals(result))
            new ProfileLoadTask(activity).execute(new String[0]);
        else if ("CHECKCODEERROR".equals(result))
            activity.loginHandler.sendEmptyMessage(ManagementHandler.CHECKCODE_ERROR);
        else if ("PSWERROR".equals(result))
            activity.loginHandler.sendEmptyMessage(ManagementHandler.PWD_ERROR);
        else
            activity.loginHandler.sendEmptyMessage(ManagementHandler.FAIL);
    }


    final ManagementFragment activity;
}
