/*
 * Runs on the UI thread after a send fails. It only hides the send spinner, leaving the list as it
 * is.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;

class SendErrorUiUpdate implements Runnable {
    /**
     * Despite its name, this field holds the send callback, not an adapter.
     */
    final MessageSendCallback2 adapter;
    private final MessageViewHolder holder;

    SendErrorUiUpdate(MessageSendCallback2 monitor, MessageViewHolder messageViewHolder) {
        this.adapter = monitor;
        holder = messageViewHolder;
    }

    @Override
    public void run() {
        holder.sendProgress.setVisibility(View.INVISIBLE);
    }
}
