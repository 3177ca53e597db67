package cn.renvarel.infoplatform.gdut.management.activity;

class SubmitThread extends Thread {
    SubmitThread(ManagementFragment activity) {
        this.activity = activity;
    }

    public void run() {
        String result = activity.teachService.login(activity.savedUserNo, activity.savedPwd,
                activity.savedCheckCode);
        if ("OK".equals(result))
            new ProfileLoadTask(activity).execute(new String[0]);
        else if ("CHECKCODEERROR".equals(result))
            activity.loginHandler.sendEmptyMessage(20);
        else if ("PSWERROR".equals(result))
            activity.loginHandler.sendEmptyMessage(21);
        else
            activity.loginHandler.sendEmptyMessage(19);
    }


    final ManagementFragment activity;
}
