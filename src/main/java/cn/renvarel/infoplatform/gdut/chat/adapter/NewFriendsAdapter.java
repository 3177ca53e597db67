/*
 * Binds a list of ChatEntry records to rows that show a confirmation notice, an incoming request
 * with an agree button, or the user's own outgoing request. For each row, getView finds the
 * matching EMMessage and sends a read receipt once. It then picks the name, the text and whether
 * the button shows. It loads the avatar through a local user record, which it creates the first
 * time that sender is seen. The button is wired to AgreeClickListener and the whole row to
 * RecordLongClickListener. Both keep only the row position and reach back into this adapter's
 * package fields: messages, messageDb, remoteApi, context and dialog.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class NewFriendsAdapter extends BaseAdapter
{

	private LayoutInflater inflater;

	Context context;

	/**
	 * A raw list whose items are all cast to ChatEntry; listeners and tasks later read it by a
	 * stored position, so its order must stay put while they run.
	 */
	List messages;

	private ImUserDao userDb;

	NoticeInviteDao messageDb;

	private ImageLoader imageLoader;

	Dialog dialog;

	/**
	 * A snapshot of messages.size() taken in the constructor; getCount() does not see later
	 * changes to the list.
	 */
	private int count;

	AlertDialog.Builder dialogBuilder;

	HttpRequester remoteApi;

	public NewFriendsAdapter( Context context, List msgQueue )
	{
		this.context = context;
		this.messages = msgQueue;
		count = msgQueue.size();
		this.inflater = LayoutInflater.from( context );
		remoteApi = new HttpRequester();
		messageDb = new NoticeInviteDao( context );
		userDb = new ImUserDao( context );
		imageLoader = new ImageLoader();
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem( int position )
	{
		// Returns the position itself, not the entry; code that needs the ChatEntry reads messages
		// directly.
		return position;
	}

	@Override
	public long getItemId( int position )
	{
		return position;
	}

	@Override
	public View getView( final int position, View convertView,
			ViewGroup parent )
	{
		final InviteRowHolder holder;
		// Rows are recycled: a view is inflated and its holder stored as the tag only when no
		// convertView is passed in.
		if( convertView == null )
		{
			holder = new InviteRowHolder( this );
			convertView = inflater.inflate( R.layout.im_row_invite_msg, null );
			// initial holder for cacheView
			holder.avatar = (ImageView) convertView
					.findViewById( R.id.im_verify_user_notice_avatar );
			holder.name = (TextView) convertView
					.findViewById( R.id.im_verify_user_notice_name );
			holder.message = (TextView) convertView
					.findViewById( R.id.im_verify_user_notice_message );
			holder.stateButton = (Button) convertView
					.findViewById( R.id.im_verify_user_notice_user_state );
			convertView.setTag( holder );
		}
		else
		{
			holder = (InviteRowHolder) convertView.getTag();
		}
		// 先从环信取消息，取不到再从会话中取
		EMMessage msg = EMChatManager.getInstance().getMessage(
				( (ChatEntry) messages.get( position ) ).getMsgId() );
		// When the global lookup finds nothing, it tries the conversation keyed by the sender's hx
		// id.
		if( msg == null )
		{
			msg = EMChatManager.getInstance()
					.getConversation( ( (ChatEntry) messages.get( position ) ).getFromHxId() )
					.getMessage( ( (ChatEntry) messages.get( position ) ).getMsgId() );
		}

		TextMessageBody body = (TextMessageBody) msg.getBody();
		// Sends the read receipt at most once per message object; if it fails the flag stays
		// false, so the next bind tries again.
		if( !msg.isAcked )
		{
			try
			{
				EMChatManager.getInstance().ackMessageRead( msg.getFrom(),
						( (ChatEntry) messages.get( position ) ).getMsgId() );
				// 回执成功后标记为已回执
				msg.isAcked = true;
			}
			catch( EaseMobException e )
			{
				e.printStackTrace();
			}
		}
		// 确认信息只显示名字和消息内容，不显示同意按钮
		if( ( (ChatEntry) messages.get( position ) ).getType().equals( "确认信息" ) )
		{
			// If the inform name is blank, the inform number is shown instead.
			if( !"".equals( ( (ChatEntry) messages.get( position ) ).getInformName() ) )
				holder.name.setText( ( (ChatEntry) messages.get( position ) ).getInformName() );
			else
				holder.name.setText( ( (ChatEntry) messages.get( position ) ).getInformNo() );

			holder.stateButton.setVisibility( View.GONE );
			try
			{
				// The body is decoded as URL-encoded UTF-8; if the exception is thrown, a recycled
				// view keeps its previous text.
				holder.message.setText( URLDecoder.decode( body.getMessage(), "UTF-8" ) );
			}
			catch( UnsupportedEncodingException e )
			{
				e.printStackTrace();
			}
		}// 如果这是一条申请信息
		else
		{
			// 设置显示text为昵称
			if( !"".equals( ( (ChatEntry) messages.get( position ) ).getFromNickname() ) )
				holder.name.setText( ( (ChatEntry) messages.get( position ) ).getFromNickname() );
			else
				// 如果昵称不存在 或者未设置
				holder.name.setText( ( (ChatEntry) messages.get( position ) ).getFromHxId() );

			// 如果这是自己对别人的申请
			if( msg.getFrom().equals( MyApplication.getInstance().getUserInfo().getHxId() ) )
			{
				// An outgoing request shows fixed text built from the inform name instead of the
				// message body.
				holder.message.setText(
						"您申请加入到" + ( (ChatEntry) messages.get( position ) ).getInformName() + "的请求已发出" );
				holder.stateButton.setVisibility( View.GONE );
			}
			else// 这条申请信息是别人对自己的申请
			{
				try
				{
					holder.message.setText( URLDecoder.decode( body.getMessage(), "UTF-8" ) );
				}
				catch( UnsupportedEncodingException e )
				{
					e.printStackTrace();
				}
			}
			// 处於待同意狀態
			if( ( (ChatEntry) messages.get( position ) ).getType().equals( "申请" )
					&& !msg.getFrom().equals( MyApplication.getInstance().getUserInfo().getHxId() ) )
			{

				// Visibility, text and clickability are reset on each bind, because a recycled
				// view may come from a row where the button was hidden or disabled.
				holder.stateButton.setVisibility( View.VISIBLE );
				holder.stateButton.setText( "同意" );
				holder.stateButton.setClickable( true );

				// Each bind creates a new listener that captures this row's position and button.
				holder.stateButton.setOnClickListener( new AgreeClickListener( this, position, holder.stateButton ) );
			}// 处于同意状态
			else
			{
				holder.stateButton.setVisibility( View.GONE );
			}
		}
			// 显示别人的头像

		ApplyInfo user;

		if( ( (ChatEntry) messages.get( position ) ).getFromHxId() != null
				&& !"".equals( ( (ChatEntry) messages.get( position ) ).getFromHxId() ) )
		{
			// The avatar lookup key is the sender's hx id when it is non-null and non-empty;
			// otherwise it is the inform number.
			user = userDb.getImUser( ( (ChatEntry) messages.get( position ) ).getFromHxId() );
			// 如果没有数据库记录
			if( "".equals( user.getDate() ) )
			{
				// 设置昵称
				user.setContent( ( (ChatEntry) messages.get( position ) ).getFromNickname() );
				// 设置 头像remote url
				user.setDate( ( (ChatEntry) messages.get( position ) ).getAvatarUrl() );
				// 设置头像本地id
				user.setAuthor( user.getDate()
						.substring( user.getDate()
								.lastIndexOf( "/" ) + 1 ) );

				// Content holds the nickname, date the remote avatar URL and author the local file
				// name. A URL ending in /a/b.png gives b.png, and a URL with no slash is kept
				// whole because lastIndexOf returns -1. Saving the record means later binds skip
				// this block.
				userDb.saveImUser( user );
			}

		}
		else
		{
			// 没有发送者的环信id时按通知号加载
			user = userDb.getImUser( ( (ChatEntry) messages.get( position ) ).getInformNo() );
			// 如果没有数据库记录
			if( "".equals( user.getDate() ) )
			{
				// 设置昵称
				user.setContent( ( (ChatEntry) messages.get( position ) ).getInformName() );
				// 设置 头像remote url
				user.setDate( ( (ChatEntry) messages.get( position ) ).getAvatarUrl() );
				// 设置头像本地id
				user.setAuthor( user.getDate()
						.substring( user.getDate()
								.lastIndexOf( "/" ) + 1 ) );

				userDb.saveImUser( user );
			}

		}
		// Passes the local file name and the remote URL that were stored or just set above.
		imageLoader.loadImageWithCache( holder.avatar, user.getAuthor(),
				user.getDate() );

		// A new long-click listener is set on each bind, so a recycled view deletes the row it
		// currently shows.
		convertView.setOnLongClickListener( new RecordLongClickListener( this, position ) );
		return convertView;
	}

}
