/*
 * Reports acceptance of a notice subscription request for one adapter row. onPreExecute disables
 * the button, and doInBackground posts six fields through the adapter's remoteApi. These are the
 * sender's number, nickname and hx id, the current user's number and hx id, and the inform number.
 * In onPostExecute, RIGHT and IS_EXIST hide the button and store the status 已同意 for the message
 * id. ERROR makes the button clickable and visible again, and any other reply changes nothing
 * here.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/**
 * 添加通知同意的异步任务
 *
 */
class ReportInformTask extends AsyncTask<Void, Void, String>
{
	final NewFriendsAdapter adapter;

	Button button;

	int position;

	ReportInformTask( NewFriendsAdapter adapter, int position, Button button )
	{
		this.adapter = adapter;
		this.position = position;
		this.button = button;
	}

	@Override
	protected void onPreExecute()
	{
		// Blocks repeated clicks while the request runs; in this task only an ERROR reply undoes
		// it.
		button.setClickable( false );
	}

	@Override
	protected String doInBackground( Void... params )
	{
		String[] keys = new String[] { "from_user_no", "from_user_nickname", "from_hx_id", "to_user_no",
				"to_hx_id", "inform_no" };
		// Values are read at the position captured at click time and must stay in the same order
		// as keys.
		String[] values = new String[] { ( (ChatEntry) adapter.messages.get( position ) ).getFromUserNo(),
				( (ChatEntry) adapter.messages.get( position ) ).getFromNickname(),
				( (ChatEntry) adapter.messages.get( position ) ).getFromHxId(),
				MyApplication.getInstance().getUserInfo().getUserNo(),
				MyApplication.getInstance().getUserInfo().getHxId(),
				( (ChatEntry) adapter.messages.get( position ) ).getInformNo() };
		return adapter.remoteApi.post( keys, values, "http://api.example/index.php/inform_c/addInformNo" );
	}

	@Override
	protected void onPostExecute( String result )
	{
		// 插入数据库中对号入座
		if( "RIGHT".equals( result ) )
		{
			Toast.makeText( adapter.context, "添加成功", Toast.LENGTH_SHORT ).show();

			button.setVisibility( View.GONE );
			ContentValues values = new ContentValues();
			values.put( "status", "已同意" );

			adapter.messageDb.updateByMsgId( ( (ChatEntry) adapter.messages.get( position ) ).getMsgId(), values );
		}
		else if( "ERROR".equals( result ) )
		{
			Toast.makeText( adapter.context, "T-T,发生错误了，请检查网络，或者发条建议吐槽下，我们将尽快修复", Toast.LENGTH_SHORT ).show();

			// 设置同意按钮可以点击
			button.setClickable( true );
			button.setVisibility( View.VISIBLE );
		}
		else if( "IS_EXIST".equals( result ) )
		{
			Toast.makeText( adapter.context, "他（她）已经成功收听了您的通知，不需要重复收听", Toast.LENGTH_SHORT ).show();
			button.setVisibility( View.GONE );
			ContentValues values = new ContentValues();
			values.put( "status", "已同意" );
			adapter.messageDb.updateByMsgId( ( (ChatEntry) adapter.messages.get( position ) ).getMsgId(), values );
		}
	}
}
