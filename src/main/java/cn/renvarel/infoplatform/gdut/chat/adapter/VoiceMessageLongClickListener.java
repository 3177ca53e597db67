/*
 * Handles a long press on a voice message by opening the ContextMenu screen. It passes the
 * message's position and the ordinal of the VOICE type.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ContextMenu;

import com.easemob.chat.EMMessage;

/**
 * 语音消息长按处理器，打开上下文菜单并携带消息位置和语音类型，chatAdapter为外部类
 */
class VoiceMessageLongClickListener implements View.OnLongClickListener {
    final ChatAdapter chatAdapter;
    private final int position;

    /**
     * 构造语音消息长按监听器，依赖消息位置
     */
    VoiceMessageLongClickListener(ChatAdapter adapter, int position) {
        this.chatAdapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        // The result returns to the chat adapter's activity under
        // ChatActivity.REQUEST_CODE_CONTEXT_MENU. The type is passed as an int ordinal, so it
        // changes if the enum order changes.
        chatAdapter.activity.startActivityForResult(new Intent(chatAdapter.activity, ContextMenu.class).putExtra("position", position).putExtra("type", EMMessage.Type.VOICE.ordinal()), ChatActivity.REQUEST_CODE_CONTEXT_MENU);
        // Returning true consumes the long press, so no click event follows it.
        return true;
    }
}
