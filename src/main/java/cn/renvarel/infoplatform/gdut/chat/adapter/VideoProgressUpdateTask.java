package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMMessage;

import java.util.Timer;

/**
 * Runs on the UI thread for each timer tick while a video message sends. It shows the spinner and
 * current percent; SUCCESS hides them, and FAIL also shows the status icon and a toast. Either
 * final state cancels the shared timer.
 */
class VideoProgressUpdateTask implements Runnable {
    final VideoProgressTimerTask timerTask;
    private final MessageViewHolder holder;
    private final EMMessage message;
    private final Timer timer;

    VideoProgressUpdateTask(VideoProgressTimerTask timerTask, MessageViewHolder holder, EMMessage message,
            Timer timer) {
        this.timerTask = timerTask;
        this.holder = holder;
        this.message = message;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Every tick first shows the progress views, so a final state has to hide them again.
        holder.sendProgress.setVisibility(View.VISIBLE);
        holder.contentText.setVisibility(View.VISIBLE);
        if (holder.titleText != null)
            holder.titleText.setVisibility(View.GONE);
        // Progress is read from the message on each tick, e.g. 25 shows "25%".
        holder.contentText.setText(message.progress + "%");
        // Success only hides the progress views; the title stays hidden, with no unread label as
        // text rows get.
        if (message.status == EMMessage.Status.SUCCESS) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            this.timer.cancel();
        } else if (message.status == EMMessage.Status.FAIL) {
            holder.sendProgress.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (holder.titleText != null)
                holder.titleText.setVisibility(View.GONE);
            Toast.makeText(timerTask.adapter.activity, timerTask.adapter.activity.getString(R.string.send_fail) + timerTask.adapter.activity.getString(R.string.connect_failuer_toast),
                    Toast.LENGTH_SHORT).show();
            // Cancelling the timer stops polling; any other status keeps it ticking.
            this.timer.cancel();
        }
    }
}
