/*
 * Mutable holder for one invitation: sender and receiver, reason, time, group id, status, note,
 * extra text and a count. No method checks or links the fields, since each setter just stores its
 * value. Unset fields keep Java defaults: null strings and state, zero time and count.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

/**
 * 邀请消息实体
 * 
 */
public class InviteMessage {

	private String fromUser;
	private String toUser;
	private String reason;
	private long time;
	private String groupId;
	/**
	 * Null until setState is called, then one of the InviteStatus values.
	 */
	private InviteStatus state;
	private String note;
	private String extra;
	private int count;

	public String getFromUser() {
		return fromUser;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setState(InviteStatus state) {

		this.state = state;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public long getTime() {
		return time;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public InviteStatus getState() {
		return state;
	}


	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getCount() {
		return count;
	}

	public String getNote() {
		return note;
	}

	public String getExtra() {
		return extra;
	}
	
	
}
