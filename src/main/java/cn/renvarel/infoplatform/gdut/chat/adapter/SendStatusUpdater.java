/*
 * Runs on the UI thread for each timer tick and mirrors a sent message's status in its row.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMMessage;

import java.util.Timer;

class SendStatusUpdater implements Runnable {
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    
    final SendStatusTimerTask parent;

    SendStatusUpdater(SendStatusTimerTask task, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.parent = task;

        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The spinner is shown on every tick; only SUCCESS or FAIL hide it and cancel the timer,
        // so any other status keeps it visible and the ticks continue.
        holder.sendProgress.setVisibility(View.VISIBLE);

        if (message.status == EMMessage.Status.SUCCESS) {
            holder.sendProgress.setVisibility(View.INVISIBLE);
            timer.cancel();

        } else if (message.status == EMMessage.Status.FAIL) {
            holder.sendProgress.setVisibility(View.INVISIBLE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.GONE);
            Toast.makeText(this.parent.owner.activity, this.parent.owner.activity.getString(R.string.send_fail) + this.parent.owner.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT).show();
            timer.cancel();
        }
    }




}
