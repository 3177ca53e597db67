package cn.renvarel.infoplatform.gdut.management.activity;

class SubmitThread extends Thread {
    SubmitThread(ManagementFragment paramActivity) {
        activity = paramActivity;
    }

    public void run() {
        String str = activity.teachService.login(activity.savedUserNo, activity.savedPwd,
                activity.savedCheckCode);
        if ("OK".equals(str))
            new ProfileLoadTask(activity).execute(new String[0]);
        else if ("CHECKCODEERROR".equals(str))
            activity.loginHandler.sendEmptyMessage(20);
        else if ("PSWERROR".equals(str))
            activity.loginHandler.sendEmptyMessage(21);
        else
            activity.loginHandler.sendEmptyMessage(19);
    }


    final ManagementFragment activity;
}
