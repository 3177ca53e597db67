/*
 * Receives progress and completion events for a chat image message and moves UI work onto the
 * activity's UI thread: progress becomes a percent label, success hides the progress views and
 * refreshes the list.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

class ImageProgressCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final EMMessage message;
    private final MessageViewHolder holder;

    ImageProgressCallback(final ChatAdapter adapter, EMMessage message, MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        // Views may only be touched on the UI thread, so the hide work is posted there.
        adapter.activity.runOnUiThread(new ImageProgressHideTask(this, message, holder));
    }

    /**
     * Errors are ignored, so the views stay as the last progress update left them.
     */
    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onProgress(final int progress, String status) {
        // Only image messages get a percent label.
        if (message.getType() == EMMessage.Type.IMAGE) {
            adapter.activity.runOnUiThread(new ProgressPercentUpdater(this, holder, progress));
        }
    }

}
