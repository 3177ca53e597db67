/*
 * Uploads the image at the activity's imagePath for this notice number on a worker thread, sends
 * user_no and inform_no with it, and reports the outcome through the activity's handler.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class UpdateAvatarThread extends Thread {
    final NoticeIdInfoActivity activity;

    UpdateAvatarThread(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void run() {
        String res = new HttpRequester().post(
                new String[]{
                        "user_no",
                        "inform_no"
                },
                new String[]{
                        MyApplication.getInstance().getUserInfo().getUserNo(),
                        activity.noticeId
                },
                activity.imagePath,
                "http://server.example/index.php/inform_c/updateInformAvatar",
                201);
        // Only the reply "RIGHT" sends message 405 and any other reply sends 406, so the handler
        // acts on the result on its own thread instead of this worker.
        if (res == null || !"RIGHT".equals(res))
            activity.handler.sendEmptyMessage(406); // 上传失败
        else
            activity.handler.sendEmptyMessage(405);
    }
}
