/*
 * Turns contact-roster events from the chat SDK into local state on the home activity. An addition
 * starts a fresh FriendListLoader fetch, and a deletion refreshes the address tab and the message
 * badge. Agreements and invitations become InviteMessage records passed to activity.saveMessage.
 * These records reuse fields: the username goes in reason, and for invitations the payload's
 * reason, avatar and nickname go in groupId, toUser and fromUser.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import com.easemob.chat.EMContactListener;

import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ContactChangeListener implements EMContactListener {

	final IMHomeActivity activity;
	
	ContactChangeListener(IMHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onContactAdded(List<String> usernameList) {
		new FriendListLoader(activity).execute();
	}

	@Override
	public void onContactAgreed(String username) {
		List<InviteMessage> msgs = activity.inviteManager.getMessagesList();
		for (InviteMessage inviteMessage : msgs) {
			// The reason field holds the username, so any stored message for this user, whatever
			// its state, suppresses a new agreement record.
			if (inviteMessage.getReason().equals(username)) {
				return;
			}
		}
		
		// Usernames exactly 12 characters long are dropped without a record.
		if (username.length() == 12) {
			return;
		}
		
		// 自己封装的javabean
		InviteMessage msg = new InviteMessage();
		msg.setReason(username);
		msg.setTime(System.currentTimeMillis());
		// Agreements carry no profile data, so both user fields are set to empty strings.
		msg.setToUser("");
		msg.setFromUser("");
		msg.setState(InviteStatus.BEAGREED);
		
		activity.saveMessage(msg);
	}

	@Override
	public void onContactDeleted(List<String> usernameList) {
		// 被删除
		for (String username : usernameList) {

		}
		
		// Tab 2 is the address list; other tabs are not refreshed here.
		if (activity.currentTab == 2) {
			activity.addressFragment.refreshOnUiThread();
		}
		
		activity.updateMessageBadge();
	}

	@Override
	public void onContactInvited(String username, String string) {
		List<InviteMessage> msgs = activity.inviteManager.getMessagesList();
		for (InviteMessage inviteMessage : msgs) {
			// Only stored messages with a null groupId count as duplicates for an invitation.
			if (inviteMessage.getGroupId() == null && inviteMessage.getReason().equals(username)) {
				return;
			}
		}
		
		if (username.length() == 12) {
			return;
		}
		
		String nickname = "";
		String headimg = "";
		String reason = "";
		
		// The second argument is parsed as a JSON object; if it is not JSON or a key is missing,
		// the fields not yet read stay empty and the record is still saved.
		try {
			JSONObject object = new JSONObject(string);
			nickname = object.getString("nickName");
			headimg = object.getString("headUrl");
			reason = object.getString("reason");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// 自己封装的javabean
		InviteMessage msg = new InviteMessage();
		msg.setReason(username);
		msg.setTime(System.currentTimeMillis());
		msg.setGroupId(reason);
		msg.setToUser(headimg);
		msg.setFromUser(nickname);
		msg.setState(InviteStatus.BEINVITEED);
		
		activity.saveMessage(msg);
	}

	@Override
	public void onContactRefused(String username) {

	}
}
