/*
 * Accepts a friend invitation shown by an InviteMessageAdapter. The constructor shows the owner's
 * progress dialog, doInBackground posts two hx ids through owner.helper, and onPostExecute
 * dismisses the dialog and acts on the reply text. RIGHT and IS_EXIST both count as accepted: the
 * message state becomes AGREED, its ordinal is written to the local store, the button goes away
 * and a contact refresh starts unless ContactHelper.updating is already set. ERROR and any other
 * reply only show a toast.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.loader.ContactHelper;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class AgreeFriendTask extends AsyncTask<Void, Void, String> 
{
	final InviteMessageAdapter owner;
	/**
	 *	此消息所对应的item中 同意按钮
	 */
	Button agreeButton;
	/**
	 *	此消息
	 */
	InviteMessage friendMsg ;
	String friendHxId ;
	
	/**
	 * The dialog is shown here, when the task is built, so it is already up before execute() is
	 * called.
	 */
	public AgreeFriendTask( InviteMessageAdapter o,Button agreeButton, InviteMessage friendMsg )
	{
		super();
		owner = o;
		// 对应的环信id
		this.friendHxId = friendMsg.getReason();
		this.agreeButton = agreeButton;
		// 记录本消息对象
		this.friendMsg = friendMsg;
		owner.progressDialog.setMessage( "正在同意..." );
		owner.progressDialog.setCanceledOnTouchOutside( false );
		owner.progressDialog.show();
	}
	@Override
	protected String doInBackground( Void... params )
	{
		String[] keys = new String[]{ "hx_id_owner" , "hx_id_friend" };
		String[] values = new String[]{ friendHxId,  MyApplication.getInstance().getUserInfo().getHxId() };
		return owner.helper.post( keys, values, "http://api.example/index.php/users_c/addFriend2" );
	}
	@Override
	protected void onPostExecute(String result)
	{ 
		// 如果进度框正在显示，则dismiss
		if( owner.progressDialog.isShowing() )
		{
			owner.progressDialog.dismiss();
		}
		// 如果 网络请求失败
		if( "ERROR".equals( result ) )
		{
			Toast.makeText( owner.context, "同意失败，请检查网络，如果网络正常，不如发条建议，调侃下程序猿", Toast.LENGTH_SHORT ).show();
		}// 如果是新朋友已经是好友了 或者正确返回，同意陌生人的操作
		else if ( "RIGHT".equals( result ) || "IS_EXIST".equals( result ) )
		{
			agreeButton.setText( "已同意" );
			// 更改好友信息 为已同意
			friendMsg.setState( InviteStatus.AGREED );
			// 更新本地数据库中的状态
			ContentValues values = new ContentValues();
			values.put( "status", friendMsg.getState().ordinal() );
			// The stored row is found by the message's getCount() value, and its status column
			// gets the enum ordinal.
			owner.inviteDao.updateByMsgId( friendMsg.getCount(), values );
			// 同意之后，让同意按钮消失。
			agreeButton.setVisibility( View.GONE );
			// 提示更新通讯录
			if( !ContactHelper.updating )
			{
				ContactHelper.updating = true;
				ContactHelper.refreshContacts( owner.context );
			}
		}
		else
		{
			Toast.makeText( owner.context, "出错啦，赶紧调侃下程序猿", Toast.LENGTH_SHORT ).show();
		}
	}
}
