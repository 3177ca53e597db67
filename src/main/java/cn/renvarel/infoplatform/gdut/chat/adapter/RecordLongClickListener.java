/*
 * Handles a long press on a NewFriendsAdapter row by building a delete confirmation whose OK
 * button runs RecordDeleteListener for this position; the builder and dialog are stored on the
 * adapter.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.view.View;

final class RecordLongClickListener implements View.OnLongClickListener
{
	int position;
	final NewFriendsAdapter adapter;
	
	public RecordLongClickListener( NewFriendsAdapter adapter, int position )
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick( View v )
	{
		adapter.dialogBuilder = new AlertDialog.Builder( adapter.context );
		adapter.dialogBuilder.setTitle( "提示" )
				.setMessage( "是否删除这条记录" )
				.setPositiveButton( "确定", new RecordDeleteListener( this ) )
				.setNegativeButton( "取消", null );

		adapter.dialog = adapter.dialogBuilder.create();
		adapter.dialog.show();
		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}

}
