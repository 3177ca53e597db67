/*
 * Extends the SDK contact with list-display data: a sort letter, user number, avatar file name and
 * URL, friend nickname and an unread count. Identity rests on the username alone, so two instances
 * with the same username are equal and hash alike whatever their other fields.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

import com.easemob.chat.EMContact;

public class ChatContact extends EMContact {
	private String sortLetter = "";
	private String userNo = "";
	private String avatarFileName = "";
	private String avatarUrl = "";
	private String friendNickname = "";
	private int unreadCount;

	public String getAvatarFileName() {
		return avatarFileName;
	}

	public void setAvatarFileName(String avatarFileName) {
		this.avatarFileName = avatarFileName;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
	
	public void setUnreadCount(int unreadCount){
		this.unreadCount = unreadCount;
	}
	
	public int getUnreadCount() {
		return this.unreadCount;
	}
	
	public void setUserNo(String userNo){
		this.userNo = userNo;
	}
	
	public String getUserNo() {
		return this.userNo;
	}
	
	public void setFriendNickname(String friendNickname){
		this.friendNickname = friendNickname;
	}
	
	public String getFriendNickname() {
		return this.friendNickname;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ChatContact)) {
			return false;
		}
		// getUsername must be non-null here and in hashCode, or a NullPointerException follows.
		return getUsername().equals(((ChatContact) o).getUsername());
	}

	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}

}
