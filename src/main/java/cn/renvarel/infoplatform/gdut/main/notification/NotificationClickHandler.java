/*
 * Turns a tapped notification's EMMessage into the Intent that opens the matching screen, chosen
 * by the integer "msgType" attribute. Only one-to-one chat messages are routed; other chat types
 * and types with no target get an Intent that names no component. Several types first record the
 * message locally (received notices, claim and confirm invites, replies, friend requests and
 * acceptances, comment reminders), so each of these saves runs when the notification is clicked.
 * An EaseMobException from a missing attribute ends the branch where it is raised, and the Intent
 * is returned as built up to that point.
 */
package cn.renvarel.infoplatform.gdut.main.notification;

import android.content.Context;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.association.activity.BriefInterestedActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NewFriendsMsgActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ContactHelper;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;
import cn.renvarel.infoplatform.gdut.interaction.activity.ModuleLifeActivity;
import cn.renvarel.infoplatform.gdut.interaction.activity.ShowTeamStatusActivity;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickHandler implements OnNotificationClickListener {

	Context context;
	public NotificationClickHandler(Context context) {
		this.context = context;
	}
	
	@Override
	public Intent onNotificationClick(EMMessage message) {
		Intent intent = new Intent();
		ChatType chatType = message.getChatType();
		int type = 0;
		try {
			// A missing msgType leaves type at 0, which reaches the default case and yields an
			// empty Intent.
			type = message.getIntAttribute("msgType");
		} catch (EaseMobException e) {
		}
			try {
				if (chatType == ChatType.Chat) {// 表示这个消息是chat类型
					// 针对不同类型的消息处理点击意图
					switch (type) {
					case 1:// 处理单聊消息
						intent.setClass(context, ChatActivity.class);
						intent.putExtra("userId", message.getFrom());
						intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
						break;
					case 2:// 处理通知消息
						// The notice is saved before noticeId is read, so if that attribute is
						// missing the notice stays saved and the Intent has its class but no
						// extras.
						new ReceiveNoticeDao(context).saveReceivedNotice(message);
						intent.setClass(context, ReceiveNotificationActivity.class);
						intent.putExtra("noticeId", message.getStringAttribute("noticeId"));
						intent.putExtra("noticeName", message.getStringAttribute("noticeName"));
						break;
					case 3: //索要通知消息
						new NoticeInviteDao(context).saveClaimInvite(message, "", "申请","false");
						intent.setClass(context, NewFriendsMsgActivity.class);
						break;
					case 4: //确认信息的消息
						new NoticeInviteDao(context).saveNoticeInvite(message, "确认信息","false");
						intent.setClass(context, NewFriendsMsgActivity.class);
						break;
					case 5:	//处理回复信息的消息
						ReplyNoticeDao replyNoticeDao = new ReplyNoticeDao(context);
						TextMessageBody body = (TextMessageBody)message.getBody();
						// The reply is only stored and no class is set, so the returned Intent
						// opens nothing. The first missing attribute skips the save.
						replyNoticeDao.saveReply(message.getMsgId(), 
										message.getStringAttribute("toMsgId"), 
										body.getMessage(),
										message.getStringAttribute("fromUserId"),
										message.getStringAttribute("fromUserNick"),
										message.getStringAttribute("fromUserNo"),
										message.getStringAttribute("belongTo"),
										message.getStringAttribute("noticeId"));
						break;
					case 6: //社团动态
						intent.setClass(context, BriefInterestedActivity.class);
						intent.putExtra("from", "notification");
						// The "from" extra tells BriefInterestedActivity that it was opened from a
						// notification.
						intent.putExtra("asso_no", message.getStringAttribute("asso_no"));
						break;
					case 7: //处理好友申请
						ChatMessageManager chatMessageManager = new ChatMessageManager(context);
						String nickName = message.getStringAttribute("nickName");
						String headUrl = message.getStringAttribute("headUrl");
						
						TextMessageBody inviteLetter = (TextMessageBody) message.getBody();
						String letterContent = "";
						try {
							// A failed decode leaves letterContent empty, and the sentence is
							// still saved.
							letterContent = URLDecoder.decode(inviteLetter.getMessage(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						
						InviteMessage inviteMessage = new InviteMessage();
						// The fields are filled in this order: reason holds the sender id, groupId
						// holds the composed sentence, toUser holds the avatar URL and fromUser
						// holds the nickname.
						inviteMessage.setReason(message.getFrom());
						inviteMessage.setTime(System.currentTimeMillis());
						inviteMessage.setGroupId("我是"+nickName+"想加你为好友,理由："+letterContent);
						inviteMessage.setToUser(headUrl);
						inviteMessage.setFromUser(nickName);
						inviteMessage.setState(InviteStatus.BEINVITEED);
						chatMessageManager.saveInviteMessage(inviteMessage);
						
						// Reads the stored unread invite count and writes it back plus one, so 2
						// becomes 3.
						int unreadCount = MessageHelper.getUnreadInviteCount(context);
						MessageHelper.saveUnreadInviteCount(context, unreadCount+1);
						intent.setClass(context, NewFriendsMsgActivity.class);
						break;
					case 8: //处理好友同意申请
						ChatMessageManager chatMessageManager2 = new ChatMessageManager(context);
						InviteMessage inviteMessage2 = new InviteMessage();
						inviteMessage2.setReason(message.getFrom());
						inviteMessage2.setTime(System.currentTimeMillis());
						inviteMessage2.setToUser("");
						inviteMessage2.setFromUser("");
						inviteMessage2.setState(InviteStatus.BEAGREED);
						// The flag is set before the refresh, so a click while it is still true
						// starts no second refresh.
						if(!ContactHelper.updating){
							ContactHelper.updating = true;
							ContactHelper.refreshContacts(context);
						}
						chatMessageManager2.saveInviteMessage(inviteMessage2);
						
						int unreadCount2 = MessageHelper.getUnreadInviteCount(context);
						MessageHelper.saveUnreadInviteCount(context, unreadCount2+1);
						intent.setClass(context, NewFriendsMsgActivity.class);
						break;
					case 10: //评论我的动态
						// The from_nickname attribute is parsed as a JSON object with a
						// "moduleName"; the whole raw string is saved as the comment reminder.
						String message2 = message.getStringAttribute("from_nickname");
						JSONObject jObject2 = null;
						try {
							jObject2 = new JSONObject(message2);
							if (jObject2 != null) {
								InteractionUtils.saveCommentReminder(context, jObject2.getString("moduleName"), message2);
							}else{
								break;
							}
						} catch (JSONException e1) {
							// If parsing fails, jObject2 stays null and no screen is set.
							e1.printStackTrace();
						}
						if(jObject2 != null){
							try {
								// "life", "team", "know" and "major" map to pages 1 to 4 of
								// ModuleLifeActivity. Any other module sets no class, but the
								// extras below are still added.
								if("life".equals(jObject2.getString("moduleName"))){
									intent.setClass(context, ModuleLifeActivity.class);
									intent.putExtra("pageId", 1);
								}else if("team".equals(jObject2.getString("moduleName"))){
									intent.setClass(context, ModuleLifeActivity.class);
									intent.putExtra("pageId", 2);
								}else if("know".equals(jObject2.getString("moduleName"))){
									intent.setClass(context, ModuleLifeActivity.class);
									intent.putExtra("pageId", 3);
								}else if("major".equals(jObject2.getString("moduleName"))){
									intent.setClass(context, ModuleLifeActivity.class);
									intent.putExtra("pageId", 4);
								}
								intent.putExtra("from", "message");
								intent.putExtra("type", "4");
								intent.putExtra("title", "消息");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;
					case 11: //组队通知
						//获得消息
						String notify_title = message.getStringAttribute("msgTitle");
						String notify_content = message.getStringAttribute("msgContent");
						intent.setClass(context, ShowTeamStatusActivity.class);
						intent.putExtra("notify_content", notify_content);
						intent.putExtra("notify_title", notify_title);
						break;
					// Type 9 also falls here, so it returns an Intent with no class.
					default: //未定义的消息，不处理
						break;
					}
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		return intent;
	}

}
