/*
 * Asks the user to confirm resending a chat message by opening the AlertDialog screen with a
 * cancel button and the message's row position. The request code passed to the activity reflects
 * the message type, so the caller can tell which kind of message the returned result concerns.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.AlertDialog;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;

import com.easemob.chat.EMMessage;

/**
 * 点击重发时弹出确认对话框的listener
 * 
 */
class ResendClickListener implements View.OnClickListener {
    private final EMMessage message;
    private final int position;
    final ChatAdapter owner;

    ResendClickListener(ChatAdapter chatAdapter, int position, EMMessage message) {
        this.owner = chatAdapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

            // The position comes back in the dialog's RESULT_OK intent and is also written to
            // ChatActivity.selectedPosition there.
            Intent intent = new Intent(owner.activity, AlertDialog.class);
            intent.putExtra("msg", owner.activity.getString(R.string.confirm_resend));
            intent.putExtra("title", owner.activity.getString(R.string.resend));
            intent.putExtra("cancel", true);
            intent.putExtra("position", position);
            // Each of the six handled types maps to its own request code; a message of any other
            // type opens no dialog.
            if (message.getType() == EMMessage.Type.TXT)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_TEXT);
            else if (message.getType() == EMMessage.Type.VOICE)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_VOICE);
            else if (message.getType() == EMMessage.Type.IMAGE)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_PICTURE);
            else if (message.getType() == EMMessage.Type.LOCATION)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_LOCATION);
            else if(message.getType()==EMMessage.Type.FILE)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_FILE);
            else if(message.getType()==EMMessage.Type.VIDEO)
                owner.activity.startActivityForResult(intent, ChatActivity.REQUEST_CODE_VIDEO);
        
    }
}
