/*
 * Refreshes an AttentionListAdapter when run. clearNewMessage posts it with a one-second delay.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

class NotifyDataRunnable implements Runnable {
    final AttentionListAdapter adapter;

    NotifyDataRunnable(AttentionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
