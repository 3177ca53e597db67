package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMMessage;

/**
 * Shows the final send state of a message on its row. Success hides the spinner and status icon;
 * failure hides the spinner, shows the status icon, hides the title and shows a toast. A video
 * row's percent label is hidden first in every case.
 */
class MessageStatusUpdateTask implements Runnable {
    final ChatAdapter adapter;
    private final EMMessage message;
    private final MessageViewHolder holder;

    MessageStatusUpdateTask(final ChatAdapter adapter, EMMessage message, MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }

    @Override
    public void run() {
        // The video percent label is hidden even when the status is neither SUCCESS nor FAIL.
        if (message.getType() == EMMessage.Type.VIDEO)
            holder.contentText.setVisibility(View.GONE);
        if (message.status == EMMessage.Status.SUCCESS) {
            // File rows use INVISIBLE so they keep their space, while other types use GONE and
            // collapse.
            if (message.getType() == EMMessage.Type.FILE) {
                holder.sendProgress.setVisibility(View.INVISIBLE);
                holder.statusIcon.setVisibility(View.INVISIBLE);
            }
            else {
                holder.sendProgress.setVisibility(View.GONE);
                holder.statusIcon.setVisibility(View.GONE);
            }

        } else if (message.status == EMMessage.Status.FAIL) {
            if (message.getType() == EMMessage.Type.FILE) {
                holder.sendProgress.setVisibility(View.INVISIBLE);
            }
            else {
                holder.sendProgress.setVisibility(View.GONE);
            }
            holder.statusIcon.setVisibility(View.VISIBLE);
            // The title is hidden on failure so it does not sit beside the failure icon.
            holder.titleText.setVisibility(View.GONE);
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.send_fail) + adapter.activity.getString(R.string.connect_failuer_toast), Toast.LENGTH_SHORT)
                    .show();
        }

    }

}
