/*
 * Collects publish results on the UI thread and closes the publish screen when they are done. The
 * success and failure runnables send message 3 once per receiver, and each one adds to the
 * counter. Message 1 closes the screen at once.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PublishResultHandler extends Handler {

    final PublishNoticeActivity activity;

    PublishResultHandler(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "发布完成", Toast.LENGTH_SHORT).show();
                if (activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                activity.finish();
                break;
            case 3:
                activity.counter += 1;
                break;
        }

        // Checked after every message. With 4 selected receivers, the fourth message 3 brings
        // counter to 4 and closes the screen, whether the sends succeeded or failed.
        if (activity.counter == activity.selectedReceivers.size()) {
            Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show();
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.finish();
        }
    }
}
