package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMMessage;

import java.util.Timer;

/**
 * Runs on the UI thread for each timer tick while a message sends. It shows the spinner and the
 * message's current percent, then on SUCCESS hides them and shows an "未读" label, or on FAIL shows
 * the status icon and a toast. Either final state cancels the shared timer, so polling stops.
 */
class ProgressTimerUpdateTask implements Runnable {
    final ProgressTimerTask timerTask;
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    ProgressTimerUpdateTask(ProgressTimerTask timerTask, MessageViewHolder holder, EMMessage message, Timer timer) {
        this.timerTask = timerTask;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Every tick first shows the progress views, so a final state has to hide them again.
        holder.sendProgress.setVisibility(View.VISIBLE);
        // Some row layouts have no title view, so each title access is null-checked.
        if (holder.titleText != null)
            holder.titleText.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        // Progress is read from the message field on each tick, e.g. 60 shows "60%".
        holder.contentText.setText(message.progress + "%");
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            if (holder.titleText != null) {
                holder.titleText.setVisibility(View.VISIBLE);
                // After a successful send the title shows "未读", the unread label.
                holder.titleText.setText("未读");
            }
            // Cancelling the timer passed in stops further ticks for this message.
            this.timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (holder.titleText != null)
                holder.titleText.setVisibility(View.GONE);
            Toast.makeText(timerTask.adapter.activity, timerTask.adapter.activity.getString(R.string.send_fail) + timerTask.adapter.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT).show();
            this.timer.cancel();
        }
    }
}
