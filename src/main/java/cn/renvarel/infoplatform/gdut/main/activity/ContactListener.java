/*
 * Reacts to EaseMob contact events for the home screen. An added contact starts a FriendListTask
 * that reloads the friend list from the server. Invitations and agreements become InviteMessage
 * records saved through HomeAty.saveInviteMessage, after skipping usernames that already have a
 * record or whose id is 12 characters long. The record's fields carry other data: reason holds the
 * username, groupId the invitation note, toUser the avatar URL and fromUser the nickname.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import com.easemob.chat.EMContactListener;

import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.chat.model.InviteStatus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ContactListener implements EMContactListener {
	final HomeAty homeAty;
	ContactListener(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	@Override
	public void onContactAdded(List<String> usernameList) {
		new FriendListTask(homeAty).execute();
	}
	
	@Override
	public void onContactInvited(String username, String reason) {    
		final List<InviteMessage> msgs = homeAty.chatMessageManager.getMessages();
		
	    // Records with a non-null note are skipped here, so only note-less records can stop a
	    // repeated invitation from the same username.
	    for(InviteMessage inviteMessage:msgs){
	    	if(inviteMessage.getNote() != null){
	    		continue;
	    	}
	    	if ( inviteMessage.getReason().equals(username) ) {
	            return;
	        }
	    }
	    
	    // 长度为12的环信id不处理
	    if ( username.length() == 12 ) {
	    	return;
	    }
	    
	    String nick = "";
	    String mgs = "";
	    String from = "";
	    
		// reason字段为JSON，包含昵称、头像地址和附言
	    try {
			// If reason is not JSON or lacks a key, fields read before the failure keep their
			// values and the rest stay empty strings; the invitation is still saved.
			JSONObject object = new JSONObject(reason);
			nick = object.getString("nickName");
			from = object.getString("headUrl");
			mgs = object.getString("reason");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    
		InviteMessage msg = new InviteMessage();
		msg.setReason(username);
		msg.setTime(System.currentTimeMillis());
		msg.setGroupId(mgs);
		msg.setToUser(from);
		msg.setFromUser(nick);
		msg.setState(InviteStatus.BEINVITEED);
		
		HomeAty.saveInviteMessage(homeAty, msg);
	}
	
	@Override
	public void onContactDeleted(List<String> usernameList) {
		for (String username : usernameList) {
		}
	}
	
	@Override
	public void onContactAgreed(String username) {
		List<InviteMessage> msgs = homeAty.chatMessageManager.getMessages(); 
	    // Unlike onContactInvited, any existing record for this username ends the method, whatever
	    // its note.
	    for(InviteMessage inviteMessage:msgs){
	    	if(inviteMessage.getReason().equals(username)){
	    		return;
	    	}
	    }
	    
	    // 长度为12的环信id不处理
	    if ( username.length() == 12 ) {
	        return;
	    }
	    
	    InviteMessage msg = new InviteMessage();
	    msg.setReason(username);
	    msg.setTime(System.currentTimeMillis());
	    // An agreement carries no profile data, so the avatar and nickname slots are blank.
	    msg.setToUser("");
	    msg.setFromUser("");
	    msg.setState(InviteStatus.BEAGREED);
	    
		HomeAty.saveInviteMessage(homeAty,msg);
	}
	
	@Override
	public void onContactRefused(String username) {
		
	}
	
}
