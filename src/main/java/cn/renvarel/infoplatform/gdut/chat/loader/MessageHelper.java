package cn.renvarel.infoplatform.gdut.chat.loader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.StrangerDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.ChatEntry;
import cn.renvarel.infoplatform.gdut.chat.settings.ChatSettings;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.main.notification.MessageNotificationListener;
import cn.renvarel.infoplatform.gdut.main.notification.NotificationClickHandler;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.exceptions.EaseMobException;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * New-message notification and the unread counters behind the IM badges. A received message counts
 * as unread until it is acked (isAcked).
 */
public class MessageHelper {

	private static final String PREFS_NAME = "chat_unread";
	private static final String KEY_INVITE = "unread_invite_";
	private static final String CHANNEL_ID = "chat_message";

	/**
	 * The tap intents of the messages already filed, by message id. Several open screens hear each
	 * message, but it is filed only once.
	 */
	private static final Map<String, Intent> filed = new LinkedHashMap<String, Intent>() {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Intent> eldest) {
			return size() > 500;
		}
	};

	/** the four fixed rows of the contact list, which are not people */
	private static final String[] FIXED_ROWS = { "item_apply_verification",
			"item_add_notification", "item_notifications", "item_attention" };

	/**
	 * The "msgType" attribute of a message, or 0 when it has none.
	 */
	public static int getMessageType(EMMessage message) {
		if (message == null) {
			return 0;
		}
		try {
			return message.getIntAttribute("msgType");
		} catch (EaseMobException e) {
			return 0;
		}
	}

	/**
	 * Announces a new message. shownTypes lists the msgType values the calling screen displays
	 * itself (pass {200} for none): those only sound or vibrate, every other type also gets a
	 * status bar notification that opens the matching screen. In both cases the message is first
	 * filed the way a notification tap files it (notices, follow requests, replies and friend
	 * invitations go to their local tables), so the list screens find it; a message passed on by
	 * several screens is filed once.
	 */
	public static void notifyNewMessage(Context context, EMMessage message, int[] shownTypes) {
		if (context == null || message == null) {
			return;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		int type = getMessageType(message);
		Intent intent;
		synchronized (filed) {
			intent = filed.get(message.getMsgId());
			if (intent == null) {
				intent = new NotificationClickHandler(app).onNotificationClick(message);
				if (intent == null) {
					intent = new Intent();
				}
				filed.put(message.getMsgId(), intent);
			}
		}

		if (!contains(shownTypes, type) && ChatSettings.getInstance(app).isNotifyEnabled()
				&& intent.getComponent() != null) {
			showNotification(app, message, intent);
		}
		EMNotifier.getInstance(app).notifyOnNewMsg();
	}

	private static boolean contains(int[] types, int type) {
		if (types == null) {
			return false;
		}
		for (int t : types) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	private static void showNotification(Context context, EMMessage message, Intent intent) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null) {
			return;
		}
		MessageNotificationListener texts = new MessageNotificationListener(context);
		String text = texts.onNewMessageNotify(message);
		String title = texts.onSetNotificationTitle(message);
		if (TextUtils.isEmpty(title)) {
			title = context.getString(R.string.app_name);
		}
		intent = new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = message.getMsgId() != null ? message.getMsgId().hashCode() : (int) System.currentTimeMillis();
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			if (manager.getNotificationChannel(CHANNEL_ID) == null) {
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
						context.getString(R.string.chat_notification_channel),
						NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.im_notify_small_icon).setContentTitle(title)
				.setContentText(text).setTicker(text).setWhen(message.getMsgTime())
				.setAutoCancel(true).setContentIntent(pending);
		manager.notify(id, builder.build());
	}

	/**
	 * Number of conversations, with friends or strangers, holding an unread chat (msgType 1)
	 * message.
	 */
	public static int countUnreadConversations() {
		MyApplication app = MyApplication.getInstance();
		if (app == null) {
			return 0;
		}
		Set<String> users = new HashSet<String>();
		Map contacts = app.getChatContacts();
		if (contacts != null) {
			for (Object key : contacts.keySet()) {
				users.add((String) key);
			}
		}
		users.addAll(new StrangerDao(app).queryAllStrangers().keySet());
		for (String row : FIXED_ROWS) {
			users.remove(row);
		}
		int count = 0;
		for (String user : users) {
			EMConversation conversation = EMChatManager.getInstance().getConversation(user);
			if (conversation == null) {
				continue;
			}
			for (Object obj : conversation.getAllMessages()) {
				EMMessage msg = (EMMessage) obj;
				if (msg.direct == EMMessage.Direct.RECEIVE && !msg.isAcked
						&& getMessageType(msg) == 1) {
					count++;
					break;
				}
			}
		}
		return count;
	}

	/**
	 * Number of unread notices received plus unread replies from others about notices.
	 */
	public static int countUnreadTotal(Context context) {
		int count = 0;
		ReceiveNoticeDao noticeDao = new ReceiveNoticeDao(context);
		for (String noticeId : noticeDao.queryNoticeIds()) {
			count += countUnacked(noticeDao.queryMsgIdsOfNotice(noticeId));
		}
		UserInfo user = MyApplication.getInstance().getUserInfo();
		if (user != null && user.getUserNo() != null) {
			count += countUnacked(new ReplyNoticeDao(context).queryMsgIdsNotFromUser(user.getUserNo()));
		}
		return count;
	}

	private static int countUnacked(List<String> msgIds) {
		int count = 0;
		for (String id : msgIds) {
			EMMessage msg = EMChatManager.getInstance().getMessage(id);
			if (msg != null && !msg.isAcked) {
				count++;
			}
		}
		return count;
	}

	/**
	 * What the contacts tab badge shows: the unread count of the verification row, unread notice
	 * follow requests and the stored unread friend invitation count.
	 */
	public static int countPendingFriendRequests(Context context) {
		int count = 0;
		Map contacts = MyApplication.getInstance().getChatContacts();
		if (contacts != null) {
			ChatContact verification = (ChatContact) contacts.get("item_apply_verification");
			if (verification != null) {
				count += verification.getUnreadCount();
			}
		}
		for (ChatEntry entry : new NoticeInviteDao(context).queryAll()) {
			if ("false".equals(entry.getReadState())) {
				count++;
			}
		}
		return count + getUnreadInviteCount(context);
	}

	private static String inviteKey() {
		UserInfo user = MyApplication.getInstance().getUserInfo();
		String userId = user != null ? user.getUserId() : null;
		return KEY_INVITE + (userId == null ? "" : userId);
	}

	/**
	 * Unread friend invitations of the signed-in user, as last saved.
	 */
	public static int getUnreadInviteCount(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getInt(inviteKey(), 0);
	}

	public static void saveUnreadInviteCount(Context context, int count) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putInt(inviteKey(), count).commit();
	}
}
