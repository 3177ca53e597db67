/*
 * Handles a long press by opening a confirm dialog for deleting the record with recordId; the
 * builder and dialog are stored on the owning adapter.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.view.View;

final class InviteLongClickListener implements View.OnLongClickListener
{
	final InviteMessageAdapter owner;
	String recordId;
	
	public InviteLongClickListener( InviteMessageAdapter adapter , String recordId )
	{
		owner = adapter;
		this.recordId = recordId;
	}
	@Override
	public boolean onLongClick(View v)
	{
		owner.dialogBuilder = new AlertDialog.Builder( owner.context );
		owner.dialogBuilder.setTitle( "提示" )
				.setMessage( "是否删除这条记录" )
				.setPositiveButton( "确定", new InviteDeleteListener( this ) )
				.setNegativeButton( "取消", null );
		
		owner.dialog = owner.dialogBuilder.create();
		owner.dialog.show();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
