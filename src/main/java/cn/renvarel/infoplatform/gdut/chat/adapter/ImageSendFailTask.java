package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

/**
 * Shows that an image send failed: hides the progress spinner, percent label and title, shows the
 * status icon and pops a short toast.
 */
class ImageSendFailTask implements Runnable {
    final ImageSendCallback callback;
    private final MessageViewHolder holder;

    ImageSendFailTask(ImageSendCallback callback, MessageViewHolder holder) {
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.sendProgress.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.GONE);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.titleText.setVisibility(View.GONE);
        // The toast text joins two string resources, the send-failed text followed by the
        // connection-failure text.
        Toast.makeText(callback.adapter.activity, callback.adapter.activity.getString(R.string.send_fail) + callback.adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
                .show();
    }

}
