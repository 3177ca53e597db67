package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;

/**
 * Hides the progress spinner and percent label of an image row once its send succeeds.
 */
class ImageSendSuccessTask implements Runnable {
    final ImageSendCallback callback;
    private final MessageViewHolder holder;

    ImageSendSuccessTask(ImageSendCallback callback, MessageViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Only progress views change; the status icon is left as it was.
        holder.sendProgress.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.GONE);

    }

}
