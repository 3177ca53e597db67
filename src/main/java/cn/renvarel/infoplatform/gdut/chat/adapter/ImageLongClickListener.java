/*
 * Opens the chat context menu when an image message is long pressed, passing the row position and
 * the IMAGE type ordinal and asking ChatActivity's request code for the result.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ContextMenu;

import com.easemob.chat.EMMessage;

class ImageLongClickListener implements View.OnLongClickListener {
    final ChatAdapter adapter;
    private final int position;

    ImageLongClickListener(final ChatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The result comes back to the activity's onActivityResult under
        // REQUEST_CODE_CONTEXT_MENU.
        adapter.activity.startActivityForResult((new Intent(adapter.activity, ContextMenu.class)).putExtra("position", position)
                .putExtra("type", EMMessage.Type.IMAGE.ordinal()), ChatActivity.REQUEST_CODE_CONTEXT_MENU);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
