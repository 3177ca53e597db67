/*
 * Reports an image send to the row that shows it: each event posts a task on the activity's UI
 * thread, giving a percent label during progress, hidden progress views on success and a failure
 * icon with a toast on error.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.util.Log;

import com.easemob.EMCallBack;

class ImageSendCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final MessageViewHolder holder;

    ImageSendCallback(final ChatAdapter adapter, MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {

        Log.d("msg", "send image message successfully");
        // runOnUiThread keeps every view change on the UI thread.
        adapter.activity.runOnUiThread(new ImageSendSuccessTask(this, holder));

    }

    @Override
    public void onError(int code, String message) {
        // The error code and text are not used; the failure task shows one fixed message.
        adapter.activity.runOnUiThread(new ImageSendFailTask(this, holder));
    }

    @Override
    public void onProgress(final int progress, String status) {
        adapter.activity.runOnUiThread(new ImageSendProgressTask(this, holder, progress));

    }

}
