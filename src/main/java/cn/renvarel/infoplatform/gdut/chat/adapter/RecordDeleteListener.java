/*
 * Handles the positive button of the dialog from RecordLongClickListener. It reads the ChatEntry
 * at the stored position, deletes its row from the adapter's messageDb, and removes the message by
 * id through MessageUtils. It then has NewFriendsMsgActivity reload its lists.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.activity.NewFriendsMsgActivity;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;
import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;

class RecordDeleteListener implements DialogInterface.OnClickListener
{
	final RecordLongClickListener longClickLisenter;
	
	RecordDeleteListener( RecordLongClickListener listener )
	{
		this.longClickLisenter = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		// The position is the one captured when the row was bound, so the list must not have
		// shifted since then.
		longClickLisenter.adapter.messageDb.deleteByMsgId( ( (ChatEntry) longClickLisenter.adapter.messages.get( longClickLisenter.position ) ).getMsgId() );
		MessageUtils.removeMessage( ( (ChatEntry) longClickLisenter.adapter.messages.get( longClickLisenter.position ) ).getMsgId() );
		// refresh data
		NewFriendsMsgActivity.getInstance()
				.refreshLists();
		
	}
}
