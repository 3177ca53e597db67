package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * A notice account (通知号) with its creator, as returned by inform_c/searchInformNo and
 * inform_c/getUserInformNoList. Every field starts as an empty string.
 */
public class ApplyInfo2 {
	private String userNo = "";
	private String userNickname = "";
	private String hxId = "";
	private String informNo = "";
	private String informName = "";
	private String informBrief = "";
	private String informAvatar = "";
	private String addTime = "";

	public ApplyInfo2() {
	}

	public ApplyInfo2(String informNo, String informName, String informBrief,
			String informAvatar, String addTime) {
		this.informNo = informNo;
		this.informName = informName;
		this.informBrief = informBrief;
		this.informAvatar = informAvatar;
		this.addTime = addTime;
	}

	public ApplyInfo2(String userNo, String userNickname, String hxId, String informNo,
			String informName, String informBrief, String informAvatar, String addTime) {
		this(informNo, informName, informBrief, informAvatar, addTime);
		this.userNo = userNo;
		this.userNickname = userNickname;
		this.hxId = hxId;
	}

	/** number of the notice account */
	public String getNoticeNo() {
		return informNo;
	}

	public String getNoticeId() {
		return informNo;
	}

	public String getTitle() {
		return informNo;
	}

	/** name of the notice account */
	public String getNoticeName() {
		return informName;
	}

	public String getContent() {
		return informName;
	}

	public void setName(String name) {
		this.informName = name;
	}

	public String getBrief() {
		return informBrief;
	}

	public String getCreateTime() {
		return addTime;
	}

	/** avatar URL of the notice account */
	public String getAvatar() {
		return informAvatar;
	}

	public String getAvatarUrl() {
		return informAvatar;
	}

	public String getDate() {
		return informAvatar;
	}

	public String getCreatorNo() {
		return userNo;
	}

	public String getCreatorName() {
		return userNickname;
	}

	public String getCreatorHxId() {
		return hxId;
	}
}
