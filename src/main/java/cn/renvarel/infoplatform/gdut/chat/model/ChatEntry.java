package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * One row of notice_invite_message: a request to follow a notice account, or the confirmation of
 * one. status is one of "申请", "确认信息", "已同意", "已申请"; isRead is "true" or "false".
 */
public class ChatEntry {
	private String claimerNo;
	private String claimerName;
	private String claimerHxId;
	private String applyTo;
	private String noticeName;
	private String status;
	private String msgId;
	private String isRead;
	private String avatar;

	public ChatEntry(String claimerNo, String claimerName, String claimerHxId, String applyTo,
			String noticeName, String status, String msgId, String isRead, String avatar) {
		this.claimerNo = claimerNo;
		this.claimerName = claimerName;
		this.claimerHxId = claimerHxId;
		this.applyTo = applyTo;
		this.noticeName = noticeName;
		this.status = status;
		this.msgId = msgId;
		this.isRead = isRead;
		this.avatar = avatar;
	}

	public String getFromUserNo() {
		return claimerNo;
	}

	public String getFromNickname() {
		return claimerName;
	}

	public String getFromHxId() {
		return claimerHxId;
	}

	/** the notice account applied to */
	public String getInformNo() {
		return applyTo;
	}

	public String getInformName() {
		return noticeName;
	}

	/** the request status */
	public String getType() {
		return status;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getReadState() {
		return isRead;
	}

	public String getAvatarUrl() {
		return avatar;
	}
}
