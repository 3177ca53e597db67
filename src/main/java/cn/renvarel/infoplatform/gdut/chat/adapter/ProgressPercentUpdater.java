package cn.renvarel.infoplatform.gdut.chat.adapter;

/**
 * Shows one image download progress value as a percent in the row's label.
 */
class ProgressPercentUpdater implements Runnable {
    final ImageProgressCallback callback;
    private final MessageViewHolder holder;
    private final int percent;

    ProgressPercentUpdater(ImageProgressCallback callback, MessageViewHolder holder, int percent) {
        this.callback = callback;
        this.holder = holder;
        this.percent = percent;
    }

    @Override
    public void run() {
        // A progress of 7 shows as "7%".
        holder.contentText.setText(percent + "%");

    }
}
