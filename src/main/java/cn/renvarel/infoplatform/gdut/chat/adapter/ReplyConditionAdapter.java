/*
 * Binds the sent messages of one notice to rows showing the recipient's avatar and nick, the send
 * status and the reply state. Each data item is a Map holding toUserId, toUserNick and msgId; the
 * message itself is fetched from the chat manager by msgId. The number of stored replies to that
 * message picks the row layout, and with exactly one reply the reply button opens a
 * ReplyClickListener dialog. data, replyStore, belongTo and noticeId stay package-visible because
 * the reply listeners and runnables read them.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.ContactCard;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.util.List;
import java.util.Map;

public class ReplyConditionAdapter extends BaseAdapter {
	Context context;
	private int count;
	/**
	 * Button caption as first inflated, kept so the one-reply layout can restore it after a
	 * recycled row showed the replied label.
	 */
	private CharSequence replyButtonText;
	List data;
	private LayoutInflater inflater;

	ReplyNoticeDao replyStore;
	private HttpRequester commonHelper;
	private ImageLoader avatarLoader;
	private ImUserDao userStore;
	String belongTo;
	String noticeId;
    private ContactDao contactStore;
	
	public ReplyConditionAdapter(Context context,List data,String belongTo,String noticeId){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.count=data.size();
		this.data=data;
		replyStore=new ReplyNoticeDao(context);
		commonHelper =new HttpRequester();
		avatarLoader=new ImageLoader();
		userStore=new ImUserDao(context);
		this.belongTo=belongTo;
		this.noticeId=noticeId;
		contactStore=new ContactDao(context);
	}
	
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ConditionViewHolder holder=null;
		if(convertView==null){
			holder=new ConditionViewHolder(this);
			convertView=inflater.inflate(R.layout.im_activity_publish_condition_item, null);
			holder.nameView=(TextView) convertView.findViewById(R.id.im_condition_tv_name);
			holder.unreadView=(TextView) convertView.findViewById(R.id.im_condition_tv_unread);
			holder.replyInfoView=(TextView) convertView.findViewById(R.id.im_condition_reply_info);
			holder.userReplyView=(TextView) convertView.findViewById(R.id.im_condition_tv_user_reply);
			holder.sendStatusView=(TextView) 
					convertView.findViewById(R.id.im_tv_send_status);
			holder.avatarView=(ImageView) convertView.findViewById(R.id.im_condition_user_avater);
			holder.bottomLayout=(LinearLayout) 
					convertView.findViewById(R.id.im_condition_bottom_lin);
			holder.replyButton=(Button) convertView.findViewById(R.id.im_condition_bt_reply);
			replyButtonText=holder.replyButton.getText();
			convertView.setTag(holder);
		}else{
			holder=(ConditionViewHolder) convertView.getTag();
		}
		
		// Clears any avatar left by a recycled row so the previous user's picture doesn't stay on
		// this row.
		holder.avatarView.setImageDrawable(null);
		ApplyInfo user=userStore.getImUser(
				(String)((Map)data.get(position)).get("toUserId"));
		// An empty author value from ImUserDao means no stored user avatar; the ContactDao record
		// is tried next, then the bundled user_head image.
		if(!user.getAuthor().equals(""))
			avatarLoader.loadImageWithCache(holder.avatarView, 
					user.getAuthor(), user.getDate());
        else {
            ChatContact contact = contactStore.getContact((String) ((Map) data.get(position)).get("toUserId"));
            if (!"".equals(contact.getAvatarFileName()))
                avatarLoader.loadImageWithCache(holder.avatarView,
                        contact.getAvatarFileName(),contact.getAvatarUrl());
            else
                holder.avatarView.setImageResource(R.drawable.user_head);
        }
		holder.nameView.setText((CharSequence)((Map)data.get(position)).get("toUserNick"));
		// The message must be in the chat manager's store; its status and read flag drive the
		// status text and the read label below.
		EMMessage msg=EMChatManager.getInstance().getMessage(
				(String)((Map)data.get(position)).get("msgId"));
		// Only SUCCESS, FAIL, CREATE and INPROGRESS set the status text. Any other status leaves
		// whatever text the recycled view already shows.
		if(msg.status==EMMessage.Status.SUCCESS){
			holder.sendStatusView.setText("发送成功");
			holder.sendStatusView.setTextColor(
					context.getResources().getColor(R.color.im_reply_condition_read));
		}else if(msg.status==EMMessage.Status.FAIL||msg.status==EMMessage.Status.CREATE){
			holder.sendStatusView.setText("正在重发");
			holder.sendStatusView.setTextColor(
					context.getResources().getColor(R.color.im_reply_condition_unread));
			// The message is relabelled CREATE after being shown as resending. A later bind of
			// this row still shows it as resending.
			msg.status= EMMessage.Status.CREATE;
		}else if(msg.status==EMMessage.Status.INPROGRESS){
			holder.sendStatusView.setText("正在重送");
			holder.sendStatusView.setTextColor(
					context.getResources().getColor(R.color.im_reply_condition_unread));
		}
		// Stored replies linked to this message. Zero shows only the read or unread label, one
		// shows the recipient's reply with an active reply button, two adds the reply line and
		// marks the button as replied. A larger count matches no branch, so the row keeps the
		// visibility and texts from its last binding.
		List list=replyStore.queryRepliesTo((String)((Map)data.get(position)).get("msgId"));
		if(list.size()==0){
			holder.replyButton.setVisibility(View.GONE);
			holder.unreadView.setVisibility(View.VISIBLE);
			holder.userReplyView.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.GONE);
			// isAcked is the read receipt of the sent message, so it picks between the read and
			// unread labels.
			if(msg.isAcked){
				holder.unreadView.setText("已读");
				holder.unreadView.setTextColor(
						context.getResources().getColor(R.color.im_reply_condition_read));
			}
			else{
				holder.unreadView.setText("未读");
				holder.unreadView.setTextColor(
						context.getResources().getColor(R.color.im_reply_condition_unread));
			}
		}else if(list.size()==1){
			holder.replyButton.setVisibility(View.VISIBLE);
			// Restores the original caption, since a recycled row may still show the replied label
			// from the two-reply layout.
			holder.replyButton.setText(replyButtonText);
			holder.replyButton.setTextColor(context.getResources().getColor(R.color.im_reply_user_name_blue));
			holder.userReplyView.setVisibility(View.VISIBLE);
			holder.unreadView.setVisibility(View.GONE);
			holder.bottomLayout.setVisibility(View.GONE);
			// The first card's getEmail value is shown as the recipient's reply text.
			holder.userReplyView.setText(((ContactCard)list.get(0)).getEmail());
			// A new listener, and so a new dialog, is built on every bind; setting a listener also
			// makes the button clickable again after the two-reply layout disabled it.
			holder.replyButton.setOnClickListener(new ReplyClickListener(this, position, holder.replyButton));
			// The first card's id names the reply message; if it is not yet acknowledged, a read
			// receipt is sent to the card's name and the local flag set so later binds skip it. A
			// failed receipt is only printed, and the next bind tries again because the flag stays
			// false.
			EMMessage ackMsg=EMChatManager.getInstance().getMessage(((ContactCard)list.get(0)).getId());
			if(ackMsg.isAcked==false){
              	try {
					EMChatManager.getInstance().ackMessageRead(((ContactCard)list.get(0)).getName(), 
							((ContactCard)list.get(0)).getId());
					ackMsg.isAcked=true;
				} catch (EaseMobException e) {
					e.printStackTrace();
				}              	
			}
		}else if(list.size()==2){
			holder.bottomLayout.setVisibility(View.VISIBLE);
			holder.replyButton.setVisibility(View.VISIBLE);
			holder.unreadView.setVisibility(View.GONE);
			holder.userReplyView.setVisibility(View.VISIBLE);
			holder.replyButton.setText("已回复");
			holder.replyButton.setTextColor(context.getResources().getColor(R.color.im_reply_condition_read));
			// With two replies no further reply is offered.
			holder.replyButton.setClickable(false);
			holder.userReplyView.setText(((ContactCard)list.get(0)).getEmail());
			// An empty nick falls back to the user id as the name shown after 回复@.
			if(((String)((Map)data.get(position)).get("toUserNick")).length()==0){
				SpannableStringBuilder builder=new SpannableStringBuilder("回复@"+
						(String)((Map)data.get(position)).get("toUserId")+
						((ContactCard)list.get(1)).getEmail());
				ForegroundColorSpan span=new ForegroundColorSpan
						(context.getResources().getColor(R.color.im_reply_user_name_blue));
				// The span runs from index 2, the @, up to 3 plus the name's length, exclusive, so
				// it colours the @ and the name but not the reply text after them; for the id u12
				// it covers indices 2 to 5, which is @u12.
				builder.setSpan(span,2,3+((String)((Map)data.get(position)).get("toUserId")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.replyInfoView.setText(builder);
			}else{
				SpannableStringBuilder builder=new SpannableStringBuilder("回复@"+
						(String)((Map)data.get(position)).get("toUserNick")+
						((ContactCard)list.get(1)).getEmail());
				ForegroundColorSpan span=new ForegroundColorSpan
						(context.getResources().getColor(R.color.im_reply_user_name_blue));
				builder.setSpan(span,2,3+((String)((Map)data.get(position)).get("toUserNick")).length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.replyInfoView.setText(builder);
			}
		}	
		return convertView;
	}

	
}
