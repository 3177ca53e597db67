/*
 * Runs on the UI thread after a send succeeds. It hides the spinner, then refreshes the chat list.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;

class SendSuccessUiUpdate implements Runnable {
    final MessageSendCallback2 adapter;
    private final MessageViewHolder holder;

    SendSuccessUiUpdate(MessageSendCallback2 monitor, MessageViewHolder messageViewHolder) {
        this.adapter = monitor;
        holder = messageViewHolder;
    }

    @Override
    public void run() {
        holder.sendProgress.setVisibility(View.INVISIBLE);
        // Reaches the ChatAdapter through the callback's field to redraw the list with the new
        // message state.
        adapter.chatAdapter.notifyDataSetChanged();
    }
}
