/*
 * Holds the views of one chat-message row. The send callbacks reach sendProgress through it to
 * hide the spinner after a send.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MessageViewHolder {
    ImageView avatarView;
    TextView nameText;
    ImageView photoIcon;
    ImageView statusIcon;
    TextView contentText;
    ProgressBar sendProgress;
    TextView timeText;
    ImageView imageIcon;
    TextView titleText;
    TextView subtitleText;
    TextView extraText;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    ImageView voiceIcon;
    TextView durationText;
    TextView infoText;
}
