package cn.renvarel.infoplatform.gdut.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A follower or member of a notice account, as listed by inform_c/getInformNoAcceptList. It travels
 * between screens both as a Parcelable (ParcelCreator reads id, name, avatar, phone, email in that
 * order) and inside a Serializable list.
 */
public class ContactInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator CREATOR = new ParcelCreator();

	/** user number (from_user_no) */
	String id = "";
	/** nickname shown for the member */
	String name = "";
	/** avatar URL */
	String avatar = "";
	/** IM (hx) id */
	String phone = "";
	/** time the member started following */
	String email = "";

	public ContactInfo() {
	}

	public ContactInfo(String userNo, String nickname, String hxId, String avatar, String addTime) {
		this.id = userNo;
		this.name = nickname;
		this.avatar = avatar;
		this.phone = hxId;
		this.email = addTime;
	}

	public String getUserNo() {
		return id;
	}

	public String getNickname() {
		return name;
	}

	public void setNickname(String nickname) {
		this.name = nickname;
	}

	public String getHxId() {
		return phone;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * The IM id, which is also the key the member's avatar record is stored under.
	 */
	public String getNumber() {
		return phone;
	}

	/**
	 * The name shown for the member.
	 */
	public String getUsername() {
		return name;
	}

	/**
	 * Label of the member's chip on the publish screen.
	 */
	public String getLabel() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(avatar);
		dest.writeString(phone);
		dest.writeString(email);
	}
}
