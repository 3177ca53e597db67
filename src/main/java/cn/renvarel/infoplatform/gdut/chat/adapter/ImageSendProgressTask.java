package cn.renvarel.infoplatform.gdut.chat.adapter;

/**
 * Writes one progress value for an image send into the row's label, as a percent.
 */
class ImageSendProgressTask implements Runnable {
    final ImageSendCallback callback;
    private final MessageViewHolder holder;
    private final int percent;

    ImageSendProgressTask(ImageSendCallback callback, MessageViewHolder holder, int percent) {
        this.callback = callback;
        this.holder = holder;
        this.percent = percent;
    }

    @Override
    public void run() {
        // A percent of 42 shows as "42%".
        holder.contentText.setText(percent + "%");

    }
}
