package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * A notice account the current user follows, as returned by inform_c/getUserAcceptInformNoList.
 */
public class AcceptedInform {
	private String userNo;
	private String noticeId;
	private String noticeName;
	private String avatar;

	public AcceptedInform(String userNo, String noticeId, String noticeName, String avatar) {
		this.userNo = userNo;
		this.noticeId = noticeId;
		this.noticeName = noticeName;
		this.avatar = avatar;
	}

	/** number of the account's owner */
	public String getUserNo() {
		return userNo;
	}

	public String getNoticeId() {
		return noticeId;
	}

	/** name of the notice account */
	public String getContent() {
		return noticeName;
	}

	public String getAvatar() {
		return avatar;
	}
}
