/*
 * Builds the notification text for each incoming EMMessage and picks the wording from its integer
 * "msgType" attribute. onNewMessageNotify handles a single message, and for a chat message without
 * a text body it hands off to onLatestMessageNotify. That method writes the line for the latest
 * message, or a summary of friend and message counts when the type has no case of its own. Both
 * methods decode URL-encoded bodies as UTF-8 into the shared decodedText field. Type 6 also has a
 * side effect: the association article is stored locally and its unread count raised before the
 * text is returned.
 */
package cn.renvarel.infoplatform.gdut.main.notification;

import android.content.Context;

import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MessageNotificationListener implements OnMessageNotifyListener {

	Context context;
	/**
	 * Holds the latest URL-decoded body. Both methods share it and it keeps its value between
	 * calls, so a branch whose decode fails reads the text left there by an earlier message.
	 */
	String decodedText = "";
	public MessageNotificationListener(Context context) {
		this.context = context;
	}

	@Override
	public String onNewMessageNotify(EMMessage message) {
		String notification = "";

		int type = 0;
		try {
			// If the attribute is missing or unreadable, type stays 0. That matches no case and
			// ends in the default text.
			type = message.getIntAttribute("msgType");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		switch (type) {
		case 1://单聊消息
			// Pictures, voice and locations are chat messages too, but only a text body fits this
			// wording; theirs takes the summary line.
			if (!(message.getBody() instanceof TextMessageBody)) {
				// Type 1 has no case in onLatestMessageNotify, so this gives its default summary,
				// "有1个好友，发来了1条消息".
				notification = onLatestMessageNotify(message, 1, 1);
				break;
			}
			TextMessageBody notifyTxt = (TextMessageBody) message.getBody();
			try {
				decodedText = URLDecoder.decode(notifyTxt.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			ContactDao dao = new ContactDao(context);
			ChatContact contact = dao.getContact(message.getFrom());
			// A stored nickname is joined straight to the text with no separator; without one, the
			// sender id and ":" are used.
			if(!"".equals(contact.getFriendNickname())){
				notification = contact.getFriendNickname() + decodedText;
			}else{
				notification = message.getFrom() + ":" + decodedText;
			}
			// The length test uses the decoded text alone, but the cut keeps the first 15
			// characters of the whole line, prefix included. For example, sender "abc:" with a
			// 20-character text keeps "abc:" and 11 text characters, then "...".
			if(decodedText.length()>15){
				notification = notification.substring(0, 15) + "...";
			}
			break;
		case 2://通知消息, 超长的部分内容不需要显示在通知上
			TextMessageBody notifyText = (TextMessageBody) message.getBody();
			String noticeName = "";
			// decodedText is set before the noticeName lookup, so if that attribute is missing the
			// text still shows under the fallback label "通知".
			try {
				decodedText = URLDecoder.decode(notifyText.getMessage(), "UTF-8");
				noticeName = message.getStringAttribute("noticeName");
			} catch (EaseMobException e) {
				e.printStackTrace();
				noticeName = "通知";
			}catch (UnsupportedEncodingException e) {
				noticeName = "";
				e.printStackTrace();
			}
			// Text over 15 characters is cut to 15 here with no "..." added.
			if(decodedText.length()>15){
				notification = "通知号(" + noticeName + "):" + decodedText.substring(0, 15);
			}else{
				notification = "通知号(" + noticeName + "):" +decodedText;
			}
			break;
		case 3://索要通知的消息, 有索要人名称时优先显示
			TextMessageBody before = (TextMessageBody) message.getBody();
			try {
				decodedText = URLDecoder.decode(before.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			String claimerName;
			try {
				claimerName = message.getStringAttribute("claimerName");
			} catch (EaseMobException e) {
				e.printStackTrace();
				claimerName = null;
			}
			// A claimerName that is null or empty falls back to the sender id.
			if(claimerName != null && !"".equals(claimerName)){
				notification = claimerName + decodedText;
			}else{
				notification = message.getFrom() + decodedText;
			}
			break;
		case 4://系统消息
			TextMessageBody notify = (TextMessageBody) message.getBody();
			try {
				decodedText = URLDecoder.decode(notify.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			notification = "通知号：" + decodedText;
			break;
		case 5://通知的回复消息
			notification = "通知有回复信息，快去看看吧";
			break;
		case 6://处理社团动态的的消息，先保存到本地
			AssociationDao associationDao = AssociationDao.getInstance(context);
			ActivityTitle news = new ActivityTitle();
			try {
				// The message id serves as the article id, and the raw body, not decoded, is
				// stored as the content URL.
				news.setAaId(message.getMsgId());
				news.setAssoNo(message.getStringAttribute("asso_no"));
				news.setEditTime(message.getStringAttribute("edit_time"));
				news.setContentUrl(((TextMessageBody) message.getBody()).getMessage());
				news.setNewState(1);
				// Both the article and the unread count are keyed by the id of the current user
				// from MyApplication.
				String userId = MyApplication.getInstance().getCurrentUser().getUserId();
				associationDao.insertArticle(news, userId);
				// Adds 1 to the association's unread count, for the current user.
				associationDao.incrementUnreadCount(news.getAssoNo(), 1, userId);
			} catch (EaseMobException e) {
				// A missing attribute skips the storage steps after it, but the notification text
				// below is still built.
				e.printStackTrace();
			}
			TextMessageBody newsBody = (TextMessageBody) message.getBody();
			// Uses the raw body and a fixed placeholder name. For example, a 20-character body
			// shows its first 15 characters plus "...".
			if(newsBody.getMessage().length()>15){
				notification = "某社团:"+newsBody.getMessage().substring(0, 15) + "...";
			}else{
				notification = "某社团:"+newsBody.getMessage();
			}
			break;
		case 7://处理好友申请的消息
			TextMessageBody inviteLetter = (TextMessageBody) message.getBody();
			String nickName = "";
			String reason;
			// Catching Exception covers both a missing nickName and a failed decode. nickName
			// keeps whatever was read before the failure, and reason becomes empty.
			try {
				nickName = message.getStringAttribute("nickName");
				reason = URLDecoder.decode(inviteLetter.getMessage(), "UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
				reason = "";
			}
			notification = nickName + "申请加你为好友，理由：" + reason;
			break;
		// Types 8 and 9 show the decoded body unchanged, or an empty string when decoding fails.
		case 8:
			TextMessageBody agreeBody = (TextMessageBody) message.getBody();
			try {
				decodedText = URLDecoder.decode(agreeBody.getMessage(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				decodedText = "";
			}
			notification = decodedText;
			break;
		case 9:
			TextMessageBody removeBody = (TextMessageBody) message.getBody();
			try {
				decodedText = URLDecoder.decode(removeBody.getMessage(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				decodedText = "";
			}
			notification = decodedText;
			break;
		case 10://评论动态消息
			String from_nickname = "";
			try {
				from_nickname = message.getStringAttribute("from_nickname");
			} catch (EaseMobException e1) {
				from_nickname = "有人";
				e1.printStackTrace();
			}
			notification = from_nickname+"评论了你";
			break;
		case 11:
			try {
				// The sender's msgContent attribute is the whole line; the fixed sentence is used
				// only when that attribute is absent.
				notification = message.getStringAttribute("msgContent");
			} catch (EaseMobException e) {
				notification = "你发的组队消息有新情况哦";
				e.printStackTrace();
			}
			break;
		default: //未定义的消息
			notification = "你的好友" + message.getFrom() + "发来了一条消息";
			break;
		}
		return notification;
	}

	@Override
	public String onLatestMessageNotify(EMMessage latestMessage, int friendCount, int messageCount) {
		String latesNotification = "";
		
		int latestType = 0;
		try {
			latestType = latestMessage.getIntAttribute("msgType");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		switch (latestType) {
		case 2://最近通知消息
			TextMessageBody latestNotifyText = (TextMessageBody) latestMessage.getBody();
			String noticeName = "";
			try {
				decodedText = URLDecoder.decode(latestNotifyText.getMessage(), "UTF-8");
				noticeName = latestMessage.getStringAttribute("noticeName");
			} catch (EaseMobException e) {
				e.printStackTrace();
				noticeName = "通知";
			}catch (UnsupportedEncodingException e) {
				noticeName = "";
				e.printStackTrace();
			}
			// Unlike the single-message text, this line has no "通知号(...)" frame and adds "..."
			// when cut.
			if(decodedText.length()>15){
				latesNotification = noticeName + ":" + decodedText.substring(0, 15) + "...";
			}else{
				latesNotification = noticeName + ":" +decodedText;
			}
			break;
		case 3://最近索要通知的消息
			TextMessageBody latestbefore = (TextMessageBody) latestMessage.getBody();
			try {
				decodedText = URLDecoder.decode(latestbefore.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			latesNotification = latestMessage.getFrom() + decodedText;
			break;
		case 4://最近系统消息
			TextMessageBody latestNotify = (TextMessageBody) latestMessage.getBody();
			try {
				decodedText = URLDecoder.decode(latestNotify.getMessage(), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			latesNotification = "通知：" + decodedText;
			break;
		case 5://最近通知的回复消息
			latesNotification = "通知有回复信息，快去看看吧";
			break;
		case 6://处理最近社团动态的的消息
			TextMessageBody latestNewsBody = (TextMessageBody) latestMessage.getBody();
			String assoName = "";
			try {
				// assoName falls back to "某社团" when the attribute is absent.
				assoName = latestMessage.getStringAttribute("assoName");
			} catch (EaseMobException e1) {
				assoName = "某社团";
				e1.printStackTrace();
			}
			if(latestNewsBody.getMessage().length()>15){
				latesNotification = assoName + ":" + latestNewsBody.getMessage().substring(0, 15) + "...";
			}else{
				latesNotification = assoName + ":" + latestNewsBody.getMessage();
			}
			break;
		case 7: //最近好友请求
			String latestNickName = "";
			try {
				latestNickName = latestMessage.getStringAttribute("nickName");
			} catch (EaseMobException e2) {
				e2.printStackTrace();
			}
			// Only the nickname is shown; the request reason in the body is not read here.
			latesNotification = latestNickName + "想加你为好友";
			break;
		case 8: //最近同意请求消息
			String latestfriendNickname = "";
			try {
				// Types 8 and 9 both read "friendNickname", which stays empty if the attribute is
				// missing.
				latestfriendNickname = latestMessage.getStringAttribute("friendNickname");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			latesNotification = latestfriendNickname + "同意了你的加好友请求";
			break;
		case 9:
			String latestAlertFriendNick = "";
			try {
				latestAlertFriendNick = latestMessage.getStringAttribute("friendNickname");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			latesNotification = latestAlertFriendNick + "解除了与你的好友关系（TT）";
			break;
		case 10:
			String from_nickname = "";
			try {
				from_nickname = latestMessage.getStringAttribute("from_nickname");
			} catch (EaseMobException e1) {
				from_nickname = "有人";
				e1.printStackTrace();
			}
			latesNotification = from_nickname+"评论了你";
			break;
		case 11:
			try {
				latesNotification = latestMessage.getStringAttribute("msgContent");
			} catch (EaseMobException e) {
				latesNotification = "你发的组队消息有新情况哦";
				e.printStackTrace();
			}
			break;
		default: //最近未定义的消息，做汇总处理 
			// For example, 3 friends and 5 messages give "有3个好友，发来了5条消息". Type 0 and type 1 also
			// end up here.
			latesNotification = "有" + friendCount + "个好友，发来了" + messageCount + "条消息";
			break;

		}
		return latesNotification;
	}

	@Override
	public String onSetNotificationTitle(EMMessage message) {
		return null;
	}

}
