/*
 * Timer task that, on each tick, hands a SendStatusUpdater to the chat activity's UI thread, since
 * the Timer's own thread must not touch views; the timer is passed along so the updater can stop
 * it.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.chat.EMMessage;

import java.util.Timer;
import java.util.TimerTask;

class SendStatusTimerTask extends TimerTask {
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;
    final ChatAdapter owner;

    SendStatusTimerTask(ChatAdapter chatAdapter, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.owner = chatAdapter;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        owner.activity.runOnUiThread(new SendStatusUpdater(this, holder, message, timer));

    }

}
