/*
 * Backs the list of notices from one notice account, given by noticeId. Each row shows the
 * message's title, text, time and read state plus up to two stored replies, and binds listeners
 * for replying, deleting and opening the item. The listener classes reach back through the
 * package-private fields (messages, context, applyDao, replyDao, noticeId, noticeMsgId), so those
 * fields are the shared state of the reply and delete flows. Read acks go to the chat SDK from
 * getView, markRead and the reply path, each skipped when the message's isAcked flag is already
 * set.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.chat.model.ContactCard;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	List messages;

	private HttpRequester helper;

	private ImageLoader imageLoader;
	private ImUserDao attachmentProvider;

	ReceiveNoticeDao applyDao;
	ReplyNoticeDao replyDao;

	Context context;

	/**
	 * Fixed to the list size at construction; refresh() redraws rows but does not change how many
	 * rows getCount reports.
	 */
	private int count;

	String noticeId;

	/**
	 * Set from the tapped message's noticeMsgId attribute each time the reply dialog opens, and
	 * read by the send and save steps as the reply's belongTo value.
	 */
	String noticeMsgId="";

	public NoticeAdapter(Context context, List messages,String noticeId) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messages = messages;
		this.count=messages.size();
		applyDao = new ReceiveNoticeDao(context);
		replyDao = new ReplyNoticeDao(context);
		this.noticeId=noticeId;

		helper = new HttpRequester();
		imageLoader = new ImageLoader();
		attachmentProvider = new ImUserDao(context);

	}

	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageText(EMMessage message, Context context) {
		String ctrMessage = "";
		switch (message.getType()) {
		case TXT: {

			TextMessageBody txtBody = (TextMessageBody) message.getBody();
			try {
				// Text bodies are URL-encoded when SendReplyListener sends them, so they are
				// decoded here; e.g. "hi+there%21" becomes "hi there!". If the exception is
				// caught, the hint stays empty.
				ctrMessage = URLDecoder.decode(txtBody.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
		case IMAGE: {
			ImageMessageBody imgBody = (ImageMessageBody) message.getBody();
			ctrMessage = getStringRes(context, R.string.picture)
					+ imgBody.getFileName();
			break;
		}
		case VIDEO: {
			ctrMessage = getStringRes(context, R.string.video);
			break;
		}
		case LOCATION: {
			// Received locations name the sender through the location_recv format; sent ones show
			// only the prefix string.
			ctrMessage = message.direct == Direct.RECEIVE ? String.format(
					getStringRes(context, R.string.location_recv),
					message.getFrom()) : getStringRes(context,
					R.string.location_prefix);
			break;
		}
		case VOICE: {
			ctrMessage = getStringRes(context, R.string.voice);
			break;
		}
		case FILE: {
			ctrMessage = getStringRes(context, R.string.file);
			break;
		}
		default:
			System.err.println("error, unknow type");
			return "";
		}
		return ctrMessage;
	}

	/**
	 * Marks one notice read when the user opens the reply dialog. It sends the read ack only if
	 * the SDK's stored copy is not yet acked, then switches the status icon, label text and color
	 * to the read state and makes the label unclickable. If the ack throws, the view update is
	 * skipped as well, so the row still looks unread.
	 */
	final void markRead(String msgId, String from, View statusView,
			TextView title) {

		try {
			EMMessage message2 = EMChatManager.getInstance().getMessage(msgId);

			if (!message2.isAcked) {

				EMChatManager.getInstance().ackMessageRead(from, msgId);
				message2.isAcked = true;

			}

			statusView.setBackgroundResource(R.drawable.im_receive_watched);

			title.setText("已读");
			title.setTextColor(context.getResources().getColor(
					R.color.im_reply_condition_read));
			title.setClickable(false);
		} catch (EaseMobException e1) {
			e1.printStackTrace();
		}
	}

	public EMMessage getMessage(int position) {
		return (EMMessage) messages.get(position);
	}

	String getStringRes(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public void refresh() {

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeViewHolder h = null;

		// View-holder pattern: child views are looked up once per inflated row and reused when
		// Android recycles convertView. Because rows are reused, each branch below must set every
		// view it relies on.
		if (convertView == null) {
			h = new NoticeViewHolder(this);
			convertView = inflater.inflate(R.layout.im_notify_content_item,
					null);
			h.noticeIcon = (ImageView) convertView.findViewById(R.id.notice_icon);
			h.replyIcon = (ImageView) convertView.findViewById(R.id.iv_icon_reply);
			h.readStatusIcon = (ImageView) convertView.findViewById(R.id.iv_read_status_icon);
			
			h.myReplyIcon=(ImageView)convertView.findViewById(R.id.my_reply_notice_icon);
			h.receiveReplyIcon=(ImageView)convertView.findViewById(R.id.receive_reply_icon);
			
			h.titleText = (TextView) convertView.findViewById(R.id.tv_title);
			h.timeText = (TextView) convertView.findViewById(R.id.tv_time);
			h.contentText = (TextView) convertView.findViewById(R.id.tv_content);
			h.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
			
			h.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_lin);
			
			h.affirmText = (TextView) convertView.findViewById(R.id.tv_affirm);
			
			h.myReplyName=(TextView)convertView.findViewById(R.id.my_reply_notice_name);
			h.myReplyMessage=(TextView)convertView.findViewById(R.id.my_reply_notice_message);
			
			h.receiveReplyMineName=(TextView)convertView.findViewById(R.id.receive_reply_mine_name);
			h.receiveReplyName=(TextView)convertView.findViewById(R.id.receive_reply_name);
			h.receiveReplyMessage=(TextView)convertView.findViewById(R.id.receive_reply_message);
			
			h.myReplyLayout=(LinearLayout)convertView.findViewById(R.id.receive_my_reply_lin);
			h.otherReplyLayout=(LinearLayout)convertView.findViewById(R.id.receive_other_reply_lin);
			
			h.receiveStatusLayout=(LinearLayout)convertView.findViewById(R.id.im_receive_status);
			convertView.setTag(h);
		} else {
			h = (NoticeViewHolder) convertView.getTag();
		}

		// For notice ids of exactly 13 characters, the status bar is hidden and the notice is
		// acked as soon as the row is shown, without waiting for the user.
		if(noticeId.length()==13){
			h.receiveStatusLayout.setVisibility(View.GONE);
			EMMessage message2 = EMChatManager.getInstance().getMessage(((EMMessage) messages.get(position)).getMsgId());

			if (!message2.isAcked) {
				try {
					EMChatManager.getInstance().ackMessageRead(((EMMessage) messages.get(position)).getFrom(), ((EMMessage) messages.get(position)).getMsgId());
					// This is set only when the ack call succeeds, so a failed ack is retried.
					message2.isAcked = true;
				} catch (EaseMobException e1) {
					e1.printStackTrace();
				}
			}
		}
		
		// The notice account's icon comes from the stored ApplyInfo. Its author is the cache key
		// and its date the image address, the same key-and-address pairing used for the user's own
		// avatar below.
		ApplyInfo info=attachmentProvider.getImUser(noticeId);
		
		imageLoader.loadImageWithCache(h.noticeIcon, info.getAuthor(), info.getDate());

		String title = null;
		// If reading the attribute throws, title stays null and the row falls back to the message
		// text.
		try {
			title = ((EMMessage) messages.get(position)).getStringAttribute("title");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}

		if (title != null) {
			h.titleText.setText(title);
		} else {
			h.titleText.setText(
					SmileUtils.getSmiledText(context, getMessageText(
							(EMMessage) messages.get(position), context),
							35),
					TextView.BufferType.SPANNABLE);
		}

		h.contentText.setText(
				SmileUtils
						.getSmiledText(
								context,
								getMessageText((EMMessage) messages.get(position), context),
								35),
				TextView.BufferType.SPANNABLE);

		// These are the stored replies to this notice. When present, entry 0 is shown as the
		// user's own reply and entry 1 as the account's answer; getEmail() holds the text shown
		// for each.
		List repiies = replyDao.queryRepliesTo(((EMMessage) messages.get(position)).getMsgId());
		// With one reply, the user has used their single reply, so the reply area stops responding
		// and shows the replied state.
		if (repiies.size() == 1) {
			h.otherReplyLayout.setVisibility(View.GONE);
			h.replyLayout.setOnClickListener(null);
			
			h.myReplyLayout.setVisibility(View.VISIBLE);
			
			h.replyText.setText("已回复");
			h.replyText.setTextColor(context.getResources().getColor(
					R.color.im_already_read_or_reply));
			h.replyText.setClickable(false);
			h.replyIcon.setBackgroundResource(R.drawable.im_receive_replied);
			
			h.myReplyName.setText(MyApplication.getInstance().getUserInfo().getNickname());
			h.myReplyMessage.setText(((ContactCard)repiies.get(0)).getEmail());
			
			String avatar = MyApplication.getInstance().getUserInfo().getAvatarUrl();
			imageLoader.loadImageWithCache(h.myReplyIcon, avatar.substring(avatar.lastIndexOf("/")+1), avatar);
			
		} else if (repiies.size() == 2) {
			
			// With two replies, the account has answered the user's reply, so both reply blocks
			// are shown and the answer is acked as read.
			h.myReplyLayout.setVisibility(View.VISIBLE);
			h.otherReplyLayout.setVisibility(View.VISIBLE);
			h.replyLayout.setOnClickListener(null);
			
			h.replyText.setText("已回复");
			h.replyText.setTextColor(context.getResources().getColor(
					R.color.im_already_read_or_reply));
			h.replyText.setClickable(false);
			h.replyIcon.setBackgroundResource(R.drawable.im_receive_replied);
			
			h.myReplyName.setText(MyApplication.getInstance().getUserInfo().getNickname());
			h.myReplyMessage.setText(((ContactCard)repiies.get(0)).getEmail());
			
			h.readStatusIcon.setBackgroundResource(R.drawable.im_receive_watched);
			h.affirmText.setTextColor(context.getResources().getColor(
					R.color.im_already_read_or_reply));
			h.affirmText.setText("已读");
			h.affirmText.setClickable(false);
			
			h.receiveReplyMineName.setText("@"+MyApplication.getInstance().getUserInfo().getNickname());
			
			// The answer's getAvatar() value is shown as the name when it is non-empty; otherwise
			// getName() is shown.
			if(!"".equals(((ContactCard)repiies.get(1)).getAvatar())){
				h.receiveReplyName.setText(((ContactCard)repiies.get(1)).getAvatar());
			}else{
				h.receiveReplyName.setText(((ContactCard)repiies.get(1)).getName());
			}
			
			h.receiveReplyMessage.setText(((ContactCard)repiies.get(1)).getEmail());
			
			String avatar = MyApplication.getInstance().getUserInfo().getAvatarUrl();
			imageLoader.loadImageWithCache(h.myReplyIcon, avatar.substring(avatar.lastIndexOf("/")+1), avatar);
			
			// The answer's icon is the notice account's stored icon, loaded the same way as the
			// row icon above.
			ApplyInfo info2=attachmentProvider.getImUser(noticeId);
			imageLoader.loadImageWithCache(h.receiveReplyIcon, info2.getAuthor(), info2.getDate());
			
			// Acks the answer using getName() as the sender and getId() as the message id, guarded
			// by isAcked like the other ack paths.
			EMMessage message2 = EMChatManager.getInstance().getMessage(((ContactCard)repiies.get(1)).getId());

			if (!message2.isAcked) {
				try {
					EMChatManager.getInstance().ackMessageRead(((ContactCard)repiies.get(1)).getName(), ((ContactCard)repiies.get(1)).getId());
					message2.isAcked = true;
				} catch (EaseMobException e1) {
					e1.printStackTrace();
				}
			}
			
		} else if (repiies.size() == 0) {
			
			// With no reply yet, both reply blocks are hidden, and a tap on the reply area opens
			// the reply dialog, which also marks the notice read.
			h.myReplyLayout.setVisibility(View.GONE);
			h.otherReplyLayout.setVisibility(View.GONE);
			
			h.replyText.setText("可回复一次");
			h.replyText.setTextColor(context.getResources().getColor(
					R.color.im_reply_user_name_blue));
			h.affirmText.setTextColor(context.getResources().getColor(
					R.color.im_reply_condition_unread));
			h.affirmText.setText("请确认已读");

			// Each time an unreplied row is bound, a new ReplyDialogListener is made with its own
			// inflated dialog, capturing this position and the holder's status views.
			h.replyLayout.setOnClickListener(new ReplyDialogListener(this, position,
					((EMMessage) messages.get(position)).getMsgId(), ((EMMessage) messages.get(position))
							.getFrom(), h.readStatusIcon, h.affirmText, h.replyLayout));
		}

		// The message time is passed to Date as milliseconds and formatted by the SDK's DateUtils.
		h.timeText.setText(DateUtils.getTimestampString(new Date(((EMMessage) messages.get(position)).getMsgTime())));

		// This runs after the reply branches, so the notice's own isAcked flag decides the final
		// read icon and label, even where the two-reply branch set them to read.
		if (!((EMMessage) messages.get(position)).isAcked) {
			h.readStatusIcon.setBackgroundResource(R.drawable.im_receive_not_watch);
			h.affirmText.setTextColor(context.getResources().getColor(
					R.color.im_reply_condition_unread));
			h.affirmText.setText("请确认已读");
		} else {
			h.readStatusIcon.setBackgroundResource(R.drawable.im_receive_watched);
			h.affirmText.setTextColor(context.getResources().getColor(
					R.color.im_reply_condition_read));
			h.affirmText.setText("已读");
			h.affirmText.setClickable(false);
		}
		// Listeners are recreated on every bind so they carry the current position and message
		// rather than those from the row's previous use.
		convertView.setOnLongClickListener(new DeleteLongClickListener(this,
				position));
		convertView.setOnClickListener(new ItemClickListener(this, ((EMMessage) messages
				.get(position)).getMsgId(), ((EMMessage) messages.get(position)).getFrom(),
				h.readStatusIcon, h.affirmText));
		return convertView;
	}
	
}
