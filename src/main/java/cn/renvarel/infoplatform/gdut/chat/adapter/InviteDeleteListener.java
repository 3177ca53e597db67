/*
 * Handles the positive button of the delete dialog built by InviteLongClickListener: it deletes
 * the record with that listener's recordId from the owner's inviteStore, then asks
 * NewFriendsMsgActivity to reload its lists.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.activity.NewFriendsMsgActivity;

class InviteDeleteListener implements DialogInterface.OnClickListener
{
	final InviteLongClickListener longClickLisenter;
	
	InviteDeleteListener( InviteLongClickListener listener)
	{
		this.longClickLisenter = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which )
	{
		longClickLisenter.owner.inviteStore.deleteByMsgId( longClickLisenter.recordId );
		// refresh data
		NewFriendsMsgActivity.getInstance().refreshLists();
	}
	
}
