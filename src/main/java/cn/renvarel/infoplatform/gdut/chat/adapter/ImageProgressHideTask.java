/*
 * Runs on the UI thread after an image message finishes, hiding its progress views and refreshing
 * the chat list.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;

class ImageProgressHideTask implements Runnable {
    final ImageProgressCallback progressCallback;
    private final EMMessage message;
    private final MessageViewHolder holder;

    ImageProgressHideTask(ImageProgressCallback progressCallback, EMMessage message, MessageViewHolder holder) {
        this.progressCallback = progressCallback;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The progress views are hidden only for image messages.
        if (message.getType() == EMMessage.Type.IMAGE) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
        }
        // The list is redrawn for every message type, so rows pick up the message's new state.
        progressCallback.adapter.notifyDataSetChanged();
    }
}
