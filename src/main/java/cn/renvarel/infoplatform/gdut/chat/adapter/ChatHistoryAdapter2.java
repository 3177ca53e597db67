/*
 * Lists chat contacts on the conversation page, one row each, and filters them by typed text. On
 * every draw, getView reads the contact's conversation and keeps only chat messages. It counts the
 * received ones not yet acked and shows the latest one as a short digest with its time, plus a
 * failure mark if its send failed. The filter searches a copy of the contacts taken at
 * construction and writes its result into the list the adapter shows.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Rows of the conversation page: one per friend or stranger, with the latest chat (msgType 1)
 * message, its time and the number of unread chat messages. Every row uses
 * R.layout.im_row_chat_history, whatever resource id is passed in.
 */
public class ChatHistoryAdapter2 extends ArrayAdapter<ChatContact> {

	private final LayoutInflater inflater;
	private final List<ChatContact> items;
	private final List<ChatContact> allItems;
	private final ImageLoader avatarLoader;
	private ConversationFilter filter;

	public ChatHistoryAdapter2(Context context, int resource, List<ChatContact> objects) {
		super(context, resource, objects);
		inflater = LayoutInflater.from(context);
		// items is the caller's list and also ArrayAdapter's backing list, so the filter changes
		// what is shown by editing it in place. allItems is a snapshot taken now, so contacts
		// added to the caller's list later are not searched.
		items = objects;
		allItems = new ArrayList<ChatContact>(objects);
		avatarLoader = new ImageLoader();
	}

	/** the name a contact is shown under: remark, then nickname, then IM id */
	static String displayName(ChatContact contact) {
		if (!TextUtils.isEmpty(contact.getFriendNickname())) {
			return contact.getFriendNickname();
		}
		if (!TextUtils.isEmpty(contact.getNick())) {
			return contact.getNick();
		}
		return contact.getUsername();
	}

	/** the chat messages (msgType 1) of the conversation, oldest first */
	private List<EMMessage> chatMessages(EMConversation conversation) {
		List<EMMessage> list = new ArrayList<EMMessage>();
		// getAllMessages is iterated untyped, so each element is cast.
		for (Object obj : conversation.getAllMessages()) {
			EMMessage msg = (EMMessage) obj;
			if (MessageHelper.getMessageType(msg) == 1) {
				list.add(msg);
			}
		}
		return list;
	}

	/**
	 * Text is URL-decoded and falls back to the raw text on failure. Other kinds show a fixed
	 * label, and an unlisted type shows nothing.
	 */
	private String digest(EMMessage message) {
		switch (message.getType()) {
		case TXT:
			String text = ((TextMessageBody) message.getBody()).getMessage();
			try {
				return URLDecoder.decode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				return text;
			} catch (IllegalArgumentException e) {
				return text;
			}
		case IMAGE:
			return getContext().getString(R.string.picture);
		case VOICE:
			return getContext().getString(R.string.voice);
		case VIDEO:
			return getContext().getString(R.string.video);
		case LOCATION:
			return getContext().getString(R.string.location_prefix);
		case FILE:
			return getContext().getString(R.string.file);
		default:
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_row_chat_history, parent, false);
		}
		ChatHistoryViewHolder holder = ChatHistoryViewHolder.of(convertView);

		ChatContact contact = getItem(position);
		holder.nameText.setText(displayName(contact));
		// The default head is set first, so a recycled row does not keep the previous contact's
		// avatar while the new one loads.
		holder.avatarView.setImageResource(R.drawable.user_head);
		avatarLoader.loadImageWithCache(holder.avatarView, contact.getAvatarFileName(),
				contact.getAvatarUrl());

		EMConversation conversation = EMChatManager.getInstance().getConversation(
				contact.getUsername());
		List<EMMessage> messages = chatMessages(conversation);
		// Unread means received and not acked, so a contact with 3 unacked incoming messages shows
		// 3. INVISIBLE keeps the badge's space when the count is zero.
		int unread = 0;
		for (EMMessage msg : messages) {
			if (msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked) {
				unread++;
			}
		}
		if (unread > 0) {
			holder.unreadText.setText(String.valueOf(unread));
			holder.unreadText.setVisibility(View.VISIBLE);
		} else {
			holder.unreadText.setVisibility(View.INVISIBLE);
		}

		// The digest comes from the last list element, the newest chat message. An empty
		// conversation clears all three parts, so a recycled row shows nothing stale.
		if (messages.size() > 0) {
			EMMessage last = messages.get(messages.size() - 1);
			holder.messageText.setText(SmileUtils.getSmiledText(getContext(), digest(last), 35),
					TextView.BufferType.SPANNABLE);
			holder.timeText.setText(DateUtils.getTimestampString(new Date(last.getMsgTime())));
			// The failure mark shows only when the newest message was sent by this user and
			// failed.
			if (last.direct == EMMessage.Direct.SEND && last.status == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}
		} else {
			holder.messageText.setText("");
			holder.timeText.setText("");
			holder.stateView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new ConversationFilter();
		}
		return filter;
	}

	/**
	 * Keeps the conversations whose shown name or IM id contains the typed text; empty text shows
	 * them all again.
	 */
	private class ConversationFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			List<ChatContact> matched = new ArrayList<ChatContact>();
			// Null or empty text restores every contact.
			if (prefix == null || prefix.length() == 0) {
				matched.addAll(allItems);
			} else {
				String key = prefix.toString().toLowerCase();
				for (ChatContact contact : allItems) {
					// Matching is case-insensitive on both the shown name and the IM id; for
					// example, li matches Lily.
					if (displayName(contact).toLowerCase().contains(key)
							|| contact.getUsername().toLowerCase().contains(key)) {
						matched.add(contact);
					}
				}
			}
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Clearing and refilling items in place changes ArrayAdapter's contents, and
			// notifyDataSetChanged then redraws.
			items.clear();
			items.addAll((List<ChatContact>) results.values);
			notifyDataSetChanged();
		}
	}
}
