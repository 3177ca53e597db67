package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * A user found by inform_c/searchFriend.
 */
public class ContactItem {
	private String userNo;
	private String hxId;
	private String nickName;
	private String academy;
	private String gender;
	private String signature;
	private String avatarUrl;

	public ContactItem(String userNo, String hxId, String nickName, String academy,
			String gender, String signature, String avatarUrl) {
		this.userNo = userNo;
		this.hxId = hxId;
		this.nickName = nickName;
		this.academy = academy;
		this.gender = gender;
		this.signature = signature;
		this.avatarUrl = avatarUrl;
	}

	public String getUserNo() {
		return userNo;
	}

	public String getHxId() {
		return hxId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getAcademy() {
		return academy;
	}

	public String getGender() {
		return gender;
	}

	public String getSignature() {
		return signature;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
}
