package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer task that polls a message's send progress: each tick posts a ProgressTimerUpdateTask to
 * the UI thread with the same holder, message and timer.
 */
class ProgressTimerTask extends TimerTask {
    final ChatAdapter adapter;
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerTask(final ChatAdapter adapter, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.adapter = adapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Timer ticks run on the timer's own thread, so view work is posted to the UI thread.
        adapter.activity.runOnUiThread(new ProgressTimerUpdateTask(this, holder, message, timer));
    }
}
