/*
 * Opens the ContextMenu screen for a chat message on long press, always requesting the location
 * layout and tagging the request with the row position, which comes back in the result.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ContextMenu;

import com.easemob.chat.EMMessage;

class MessageLongClickListener implements View.OnLongClickListener {

    private final int position;
    final ChatAdapter owner;

    MessageLongClickListener(ChatAdapter chatAdapter, int position) {
        this.owner = chatAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        this.owner.activity.startActivityForResult((new Intent(this.owner.activity, ContextMenu.class)).putExtra("position", position).putExtra("type", EMMessage.Type.LOCATION.ordinal()), ChatActivity.REQUEST_CODE_CONTEXT_MENU);
        // Returning false reports the long press as not consumed.
        return false;
    }

}
