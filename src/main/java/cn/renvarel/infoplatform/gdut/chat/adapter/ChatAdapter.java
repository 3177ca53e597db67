/*
 * Fills a one-to-one chat list with one row per message of the conversation, picking a sent or
 * received layout and one of six content kinds for each row. getView builds or reuses a holder,
 * shows the time header and the sender, then hands the row to the show method for its kind. It
 * then sets the read label on sent rows, or sends a read ack for received ones. For sent rows, the
 * show methods start sends that are still in CREATE. For images, videos and files in progress,
 * they start 500 ms timers, kept in the timers map by message id. notifyDataSetChanged rebuilds
 * the filtered message list before each redraw, so getCount and getItem follow the conversation.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.loader.ChatImageTask;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageDecodeTask;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.util.ImageCache;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.LatLng;
import com.easemob.util.TextFormater;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Rows of a one-to-one chat: only chat messages (msgType 1) of the conversation, oldest first.
 * Drawing a sent row whose status is still CREATE sends it; rows in progress are watched by a
 * timer until they succeed or fail. Drawing a received row acks it as read, except voice, which
 * is acked when played.
 */
public class ChatAdapter extends BaseAdapter {

	/** messages further apart than this get their own time header */
	private static final long TIME_GAP = 60 * 1000;

	/**
	 * Row kinds. getItemViewType multiplies these by two, so they must stay 0 to 5 to fit the
	 * twelve view types.
	 */
	private static final int TYPE_TXT = 0;
	private static final int TYPE_IMAGE = 1;
	private static final int TYPE_VOICE = 2;
	private static final int TYPE_VIDEO = 3;
	private static final int TYPE_FILE = 4;
	private static final int TYPE_LOCATION = 5;

	/**
	 * The context cast to Activity, so the constructor throws ClassCastException for any other
	 * Context. It is used to post status updates to the UI thread and is passed to the decode
	 * tasks and listeners.
	 */
	Activity activity;
	Context context;
	/**
	 * IM id of the other party: it picks the conversation and is handed to the voice player.
	 */
	private final String username;
	private final int chatType;
	private final LayoutInflater inflater;
	private final FilteredMessageList messages;
	/**
	 * One loader shared by every row's avatar.
	 */
	private final ImageLoader avatarLoader;
	/** timers watching sends in progress, by message id */
	private final Map<String, Timer> timers = new HashMap<String, Timer>();

	public ChatAdapter(Context context, String username, int chatType) {
		this.context = context;
		this.activity = (Activity) context;
		this.username = username;
		this.chatType = chatType;
		inflater = LayoutInflater.from(context);
		avatarLoader = new ImageLoader();
		// The conversation is looked up once by the other party's IM id and handed to the filtered
		// list.
		EMConversation conversation = EMChatManager.getInstance().getConversation(username);
		messages = new FilteredMessageList(this, conversation);
	}

	/** re-reads the conversation and redraws */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Messages may have been added to or removed from the conversation, so the filtered list is
	 * rebuilt before every redraw.
	 */
	@Override
	public void notifyDataSetChanged() {
		// The rebuild must come first, because ListView calls getCount and getItem right after the
		// notification and a stale list would give wrong counts or positions.
		messages.refresh();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.count();
	}

	@Override
	public EMMessage getItem(int position) {
		return messages.getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id is not tied to a message across refreshes.
		return position;
	}

	/**
	 * Maps the SDK message type to a row kind. TXT and any type not listed fall back to a text
	 * row, which then casts the body to TextMessageBody.
	 */
	private static int typeOf(EMMessage message) {
		switch (message.getType()) {
		case IMAGE:
			return TYPE_IMAGE;
		case VOICE:
			return TYPE_VOICE;
		case VIDEO:
			return TYPE_VIDEO;
		case FILE:
			return TYPE_FILE;
		case LOCATION:
			return TYPE_LOCATION;
		default:
			return TYPE_TXT;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Six row kinds times two directions. This must cover the range of getItemViewType, 0 to
		// 11.
		return 12;
	}

	@Override
	public int getItemViewType(int position) {
		EMMessage message = getItem(position);
		// Even values are sent rows and odd values received ones; for example, a received voice
		// message gives 2 * 2 + 1 = 5. ListView only recycles a view into a row of the same view
		// type, so a reused convertView always has the right layout and a holder built for the
		// same kind.
		return typeOf(message) * 2 + (message.direct == EMMessage.Direct.SEND ? 0 : 1);
	}

	/**
	 * Refreshes a sent row's progress and failure icon once its send has finished. Called from SDK
	 * callbacks, so the work is posted to the UI thread.
	 */
	void updateSendStatus(EMMessage message, MessageViewHolder holder) {
		activity.runOnUiThread(new MessageStatusUpdateTask(this, message, holder));
	}

	/**
	 * Looks up every row part once per inflated view and sets the visibility that stays fixed for
	 * the row kind. getView and the show methods then change only the parts that vary per message.
	 */
	private MessageViewHolder createHolder(View view, int type) {
		MessageViewHolder holder = new MessageViewHolder();
		holder.timeText = (TextView) view.findViewById(R.id.chat_row_timestamp);
		holder.avatarView = (ImageView) view.findViewById(R.id.chat_row_avatar);
		holder.nameText = (TextView) view.findViewById(R.id.chat_row_name);
		holder.leftLayout = (LinearLayout) view.findViewById(R.id.chat_row_bubble);
		holder.rightLayout = (LinearLayout) view.findViewById(R.id.chat_row_status_container);
		holder.sendProgress = (ProgressBar) view.findViewById(R.id.chat_row_progress);
		holder.statusIcon = (ImageView) view.findViewById(R.id.chat_row_status);
		holder.titleText = (TextView) view.findViewById(R.id.chat_row_ack);
		holder.imageIcon = (ImageView) view.findViewById(R.id.chat_row_unread_voice);
		holder.photoIcon = (ImageView) view.findViewById(R.id.chat_row_picture);
		holder.voiceIcon = (ImageView) view.findViewById(R.id.chat_row_voice);
		holder.durationText = (TextView) view.findViewById(R.id.chat_row_length);
		holder.infoText = (TextView) view.findViewById(R.id.chat_row_file_name);
		holder.subtitleText = (TextView) view.findViewById(R.id.chat_row_file_size);
		holder.extraText = (TextView) view.findViewById(R.id.chat_row_file_state);
		TextView text = (TextView) view.findViewById(R.id.chat_row_text);
		TextView percentage = (TextView) view.findViewById(R.id.chat_row_percentage);
		// text rows show the message in contentText; picture and video rows their send progress
		holder.contentText = type == TYPE_TXT ? text : percentage;

		// each row type shows only its own parts
		text.setVisibility(type == TYPE_TXT ? View.VISIBLE : View.GONE);
		// The percentage stays hidden until a picture or video send is in progress.
		percentage.setVisibility(View.GONE);
		holder.photoIcon.setVisibility(type == TYPE_IMAGE || type == TYPE_VIDEO ? View.VISIBLE
				: View.GONE);
		holder.voiceIcon.setVisibility(type == TYPE_VOICE ? View.VISIBLE : View.GONE);
		holder.durationText.setVisibility(type == TYPE_VOICE || type == TYPE_VIDEO ? View.VISIBLE
				: View.GONE);
		holder.infoText.setVisibility(type == TYPE_FILE || type == TYPE_LOCATION ? View.VISIBLE
				: View.GONE);
		holder.subtitleText.setVisibility(type == TYPE_FILE || type == TYPE_VIDEO ? View.VISIBLE
				: View.GONE);
		// extraText and imageIcon start hidden; showFile and showVoice reveal them for received
		// rows.
		holder.extraText.setVisibility(View.GONE);
		holder.imageIcon.setVisibility(View.GONE);
		return holder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EMMessage message = getItem(position);
		int type = typeOf(message);
		boolean sent = message.direct == EMMessage.Direct.SEND;
		MessageViewHolder holder;
		// A new view inflates the sent or received layout by direction. The holder is kept in the
		// tag so recycled views skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(sent ? R.layout.im_row_sent_message
					: R.layout.im_row_received_message, parent, false);
			holder = createHolder(convertView, type);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}

		// Every part is rebound on each call, because a recycled view still shows its previous
		// message.
		showTime(position, message, holder);
		showSender(message, holder, sent);

		switch (type) {
		case TYPE_IMAGE:
			showImage(message, holder, position);
			break;
		case TYPE_VOICE:
			showVoice(message, holder, position);
			break;
		case TYPE_VIDEO:
			showVideo(message, holder, position);
			break;
		case TYPE_FILE:
			showFile(message, holder);
			break;
		case TYPE_LOCATION:
			showLocation(message, holder, position);
			break;
		default:
			showText(message, holder, position);
			break;
		}

		if (sent) {
			// The listener is replaced on each bind, so it always refers to the message this row
			// now shows.
			holder.statusIcon.setOnClickListener(new ResendClickListener(this, position, message));
			// The read or unread label appears only after a send has succeeded, and it follows
			// isAcked.
			if (message.status == EMMessage.Status.SUCCESS) {
				holder.titleText.setVisibility(View.VISIBLE);
				holder.titleText.setText(message.isAcked ? R.string.chat_read : R.string.chat_unread);
			} else {
				holder.titleText.setVisibility(View.GONE);
			}
		} else {
			holder.titleText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(View.GONE);
			// Received one-to-one messages other than voice are acked as read when drawn. isAcked
			// is set only after the call returns, so a failed ack is tried again on the next draw.
			if (type != TYPE_VOICE && !message.isAcked
					&& message.getChatType() != EMMessage.ChatType.GroupChat) {
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
					message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	private void showTime(int position, EMMessage message, MessageViewHolder holder) {
		// A header appears on the first row and whenever more than a minute has passed since the
		// previous row. For example, a gap of 90000 ms gives a header, while exactly 60000 ms does
		// not.
		if (position == 0
				|| message.getMsgTime() - getItem(position - 1).getMsgTime() > TIME_GAP) {
			holder.timeText.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			holder.timeText.setVisibility(View.VISIBLE);
		} else {
			holder.timeText.setVisibility(View.GONE);
		}
	}

	/** ImageLoader needs a cache name with an extension; an empty one makes it download */
	private static String cacheName(String name) {
		// For example, b.png stays b.png, while a null name or one with no dot becomes empty.
		return name != null && name.contains(".") ? name : "";
	}

	private void showSender(EMMessage message, MessageViewHolder holder, boolean sent) {
		// The default head is set first, so a recycled row never keeps the previous sender's
		// avatar while the new one loads.
		holder.avatarView.setImageResource(R.drawable.user_head);
		if (sent) {
			UserInfo me = MyApplication.getInstance().getUserInfo();
			String url = me == null ? null : me.getAvatar();
			if (!TextUtils.isEmpty(url)) {
				// The cache name is the URL's last path segment; for example, .../img/me.jpg gives
				// me.jpg.
				avatarLoader.loadImageWithCache(holder.avatarView,
						cacheName(url.substring(url.lastIndexOf("/") + 1)), url);
			}
			holder.nameText.setVisibility(View.GONE);
			return;
		}
		// A received row names the sender by remark, then nickname, then IM id. A sender missing
		// from the contact map keeps the IM id and the default head.
		Map contacts = MyApplication.getInstance().getChatContacts();
		ChatContact contact = contacts == null ? null : (ChatContact) contacts.get(message.getFrom());
		String name = message.getFrom();
		if (contact != null) {
			if (!TextUtils.isEmpty(contact.getFriendNickname())) {
				name = contact.getFriendNickname();
			} else if (!TextUtils.isEmpty(contact.getNick())) {
				name = contact.getNick();
			}
			if (!TextUtils.isEmpty(contact.getAvatarUrl())) {
				avatarLoader.loadImageWithCache(holder.avatarView,
						cacheName(contact.getAvatarFileName()), contact.getAvatarUrl());
			}
		}
		holder.nameText.setVisibility(View.VISIBLE);
		holder.nameText.setText(name);
	}

	/**
	 * The progress and failure parts of a sent row. A row still in CREATE is sent now, with the
	 * given callback reporting back.
	 */
	private void showSendStatus(EMMessage message, MessageViewHolder holder,
			com.easemob.EMCallBack callback, int doneVisibility) {
		// doneVisibility is what an unneeded part becomes: GONE for most rows, and INVISIBLE for
		// file rows so their layout keeps its space.
		switch (message.status) {
		case SUCCESS:
			holder.sendProgress.setVisibility(doneVisibility);
			holder.statusIcon.setVisibility(doneVisibility);
			break;
		case FAIL:
			holder.sendProgress.setVisibility(doneVisibility);
			holder.statusIcon.setVisibility(View.VISIBLE);
			break;
		case INPROGRESS:
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(doneVisibility);
			break;
		// Any other status, such as CREATE, means the message was never sent. The status is set to
		// INPROGRESS before sendMessage so that redraws during the send land in the INPROGRESS
		// case and do not send it again.
		default:
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(doneVisibility);
			message.status = EMMessage.Status.INPROGRESS;
			EMChatManager.getInstance().sendMessage(message, callback);
			break;
		}
	}

	/** starts a 500 ms timer for a send in progress, unless one already watches the message */
	private Timer newTimer(EMMessage message) {
		// An existing entry blocks a second timer for the same message. Without this check, every
		// redraw of an in-progress row would add another 500 ms task.
		if (timers.containsKey(message.getMsgId())) {
			return null;
		}
		Timer timer = new Timer();
		timers.put(message.getMsgId(), timer);
		return timer;
	}

	private void showText(EMMessage message, MessageViewHolder holder, int position) {
		String text = ((TextMessageBody) message.getBody()).getMessage();
		try {
			// Text bodies are URL-decoded as UTF-8. A malformed percent sequence raises
			// IllegalArgumentException and leaves the raw text.
			text = URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// shown as it came
		}
		holder.contentText.setText(SmileUtils.getSmiledText(context, text, 35),
				TextView.BufferType.SPANNABLE);
		// The listener holds the position, so the long-press action works on the row that was
		// pressed.
		holder.leftLayout.setOnLongClickListener(new TextLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.SEND) {
			showSendStatus(message, holder, new MessageSendCallback(this, message, holder), View.GONE);
		} else {
			holder.sendProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the cached picture at once, or decodes it in the background. thumbPath is decoded
	 * first; a sent picture falls back to fullPath.
	 */
	private void showPicture(String thumbPath, String fullPath, String remotePath,
			EMMessage message, ImageView imageView) {
		// The cache is keyed by thumbPath, so a sent picture is found under its local path and a
		// received one under its thumbnail path.
		Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
			// Only a cached picture that is already shown becomes clickable. The opener gets the
			// full local path and the remote URL.
			imageView.setOnClickListener(new ImageClickListener(this, fullPath, message, remotePath));
		} else {
			imageView.setImageResource(R.drawable.im_default_image);
			// Otherwise a placeholder shows while ImageDecodeTask gets the paths, chat type, view,
			// activity and message.
			new ImageDecodeTask().execute(thumbPath, fullPath, remotePath, message.getChatType(),
					imageView, activity, message);
		}
	}

	private void showImage(EMMessage message, MessageViewHolder holder, int position) {
		ImageMessageBody body = (ImageMessageBody) message.getBody();
		// A null local URL is replaced by an empty string, so it can serve as a path and cache
		// key.
		String localPath = body.getLocalUrl() == null ? "" : body.getLocalUrl();
		holder.photoIcon.setOnLongClickListener(new ImageLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.RECEIVE) {
			// A received picture that is still downloading shows the placeholder and the spinner.
			// Its thumbnail is looked up only on a later draw, once the status has changed.
			if (message.status == EMMessage.Status.INPROGRESS) {
				holder.photoIcon.setImageResource(R.drawable.im_default_image);
				holder.sendProgress.setVisibility(View.VISIBLE);
			} else {
				holder.sendProgress.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				showPicture(com.easemob.util.ImageUtils.getThumbnailImagePath(body.getThumbnailUrl()),
						localPath, body.getRemoteUrl(), message, holder.photoIcon);
			}
			return;
		}
		// A sent picture uses its local file for both the thumbnail and the full view.
		showPicture(localPath, localPath, body.getRemoteUrl(), message, holder.photoIcon);
		switch (message.status) {
		case SUCCESS:
		case FAIL:
			holder.sendProgress.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE
					: View.GONE);
			break;
		// While the send is in progress, the percentage stays visible. A timer started once per
		// message runs ProgressTimerTask at once and then every 500 ms.
		case INPROGRESS:
			holder.statusIcon.setVisibility(View.GONE);
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			Timer timer = newTimer(message);
			if (timer != null) {
				timer.schedule(new ProgressTimerTask(this, holder, message, timer), 0, 500);
			}
			break;
		// A picture not yet sent shows 0% and is marked INPROGRESS before the send, so the next
		// redraw starts the progress timer instead of sending again.
		default:
			holder.statusIcon.setVisibility(View.GONE);
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText("0%");
			message.status = EMMessage.Status.INPROGRESS;
			EMChatManager.getInstance().sendMessage(message, new ImageSendCallback(this, holder));
			break;
		}
	}

	private void showVideo(EMMessage message, MessageViewHolder holder, int position) {
		VideoMessageBody body = (VideoMessageBody) message.getBody();
		holder.photoIcon.setOnLongClickListener(new VideoLongClickListener(this, position));
		// Length is in seconds and DateUtils.toTime takes milliseconds, so 75 becomes 75000. Zero
		// or a negative length shows nothing.
		if (body.getLength() > 0) {
			holder.durationText.setText(DateUtils.toTime(body.getLength() * 1000));
		} else {
			holder.durationText.setText("");
		}
		// The file size is formatted only when it is known to be positive.
		holder.subtitleText.setText(body.getVideoFileLength() > 0 ? TextFormater
				.getDataSize(body.getVideoFileLength()) : "");

		String thumbPath = body.getLocalThumb() == null ? "" : body.getLocalThumb();
		Bitmap bitmap = ImageCache.getInstance().get(thumbPath);
		if (bitmap != null) {
			holder.photoIcon.setImageBitmap(bitmap);
			holder.photoIcon.setClickable(true);
			holder.photoIcon.setOnClickListener(new VideoClickListener(this, message));
		} else {
			holder.photoIcon.setImageResource(R.drawable.im_default_image);
			// Without a cached thumbnail, ChatImageTask gets the local thumb path, the remote
			// thumbnail URL, the view, the activity, the message and this adapter.
			new ChatImageTask().execute(thumbPath, body.getThumbnailUrl(), holder.photoIcon,
					activity, message, this);
		}

		// A received video only shows the spinner while its status is INPROGRESS.
		if (message.direct == EMMessage.Direct.RECEIVE) {
			holder.sendProgress.setVisibility(message.status == EMMessage.Status.INPROGRESS
					? View.VISIBLE : View.GONE);
			return;
		}
		switch (message.status) {
		case SUCCESS:
		case FAIL:
			holder.sendProgress.setVisibility(View.GONE);
			holder.contentText.setVisibility(View.GONE);
			holder.statusIcon.setVisibility(message.status == EMMessage.Status.FAIL ? View.VISIBLE
					: View.GONE);
			break;
		case INPROGRESS:
			holder.statusIcon.setVisibility(View.GONE);
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.contentText.setVisibility(View.VISIBLE);
			Timer timer = newTimer(message);
			if (timer != null) {
				timer.schedule(new VideoProgressTimerTask(this, holder, message, timer), 0, 500);
			}
			break;
		// A video not yet sent goes through showSendStatus, which sends it with
		// MessageSendCallback.
		default:
			showSendStatus(message, holder, new MessageSendCallback(this, message, holder), View.GONE);
			break;
		}
	}

	private void showVoice(EMMessage message, MessageViewHolder holder, int position) {
		VoiceMessageBody body = (VoiceMessageBody) message.getBody();
		boolean sent = message.direct == EMMessage.Direct.SEND;
		// For example, a 12 second message shows 12".
		holder.durationText.setText(body.getLength() + "\"");
		holder.voiceIcon.setImageResource(sent ? R.drawable.chatto_voice_playing
				: R.drawable.chatfrom_voice_playing);
		// The whole bubble plays the message. The player also gets the unread dot and the other
		// party's IM id.
		holder.leftLayout.setOnClickListener(new VoiceMessagePlayer(message, holder.voiceIcon,
				holder.imageIcon, this, activity, username));
		holder.leftLayout.setOnLongClickListener(new VoiceMessageLongClickListener(this, position));
		if (sent) {
			showSendStatus(message, holder, new MessageSendCallback(this, message, holder), View.GONE);
			return;
		}
		// the dot marks a voice message that was never played
		holder.imageIcon.setVisibility(message.isAcked ? View.INVISIBLE : View.VISIBLE);
		holder.sendProgress.setVisibility(message.status == EMMessage.Status.INPROGRESS
				? View.VISIBLE : View.GONE);
	}

	private void showFile(EMMessage message, MessageViewHolder holder) {
		NormalFileMessageBody body = (NormalFileMessageBody) message.getBody();
		// A null local URL is replaced, so File and the click listener get a non-null path.
		String localPath = body.getLocalUrl() == null ? "" : body.getLocalUrl();
		holder.infoText.setText(body.getFileName());
		holder.subtitleText.setText(TextFormater.getDataSize(body.getFileSize()));
		holder.leftLayout.setOnClickListener(new NormalFileClickListener(this, localPath, body,
				message));
		if (message.direct == EMMessage.Direct.RECEIVE) {
			holder.sendProgress.setVisibility(View.GONE);
			holder.extraText.setVisibility(View.VISIBLE);
			// A received file shows whether its local file is present, and the send spinner never
			// shows for it.
			holder.extraText.setText(new File(localPath).exists() ? R.string.chat_file_downloaded
					: R.string.chat_file_not_downloaded);
			return;
		}
		// A sent file in progress is polled every 500 ms by SendStatusTimerTask, with one timer
		// per message id. The failure icon is INVISIBLE rather than GONE, so the row keeps its
		// width.
		if (message.status == EMMessage.Status.INPROGRESS) {
			holder.sendProgress.setVisibility(View.VISIBLE);
			holder.statusIcon.setVisibility(View.INVISIBLE);
			Timer timer = newTimer(message);
			if (timer != null) {
				timer.schedule(new SendStatusTimerTask(this, holder, message, timer), 0, 500);
			}
		} else {
			// Other statuses use MessageSendCallback2 with INVISIBLE for unneeded parts, so a
			// CREATE row is sent from here.
			showSendStatus(message, holder, new MessageSendCallback2(this, holder), View.INVISIBLE);
		}
	}

	private void showLocation(EMMessage message, MessageViewHolder holder, int position) {
		LocationMessageBody body = (LocationMessageBody) message.getBody();
		holder.infoText.setText(body.getAddress());
		// The click listener gets the coordinates and the address of the place.
		holder.leftLayout.setOnClickListener(new LocationClickListener(this, new LatLng(body
				.getLatitude(), body.getLongitude()), body.getAddress()));
		holder.leftLayout.setOnLongClickListener(new MessageLongClickListener(this, position));
		if (message.direct == EMMessage.Direct.SEND) {
			showSendStatus(message, holder, new MessageSendCallback(this, message, holder), View.GONE);
		} else {
			holder.sendProgress.setVisibility(View.GONE);
		}
	}
}
