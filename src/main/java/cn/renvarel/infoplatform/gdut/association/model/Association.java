/*
 * Holds one association's details, filled by the task classes from server JSON, and lets Android
 * pass it between components as a Parcelable. writeToParcel writes a fixed sequence of fields that
 * AssociationCreator reads back in the same order, so the two classes must change together.
 */
package cn.renvarel.infoplatform.gdut.association.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Association implements Parcelable{

	private String assoNo;
	
	private String name;//社团名字
	
	private String description;//社团简介
	
	private String extra;

	private int rank;//社团排名

	private String headUrl;//头像资源地址
	
	private String registerTime;//注册时间
	
	private String summary;
	
	private int type;//社团类型
	
	private int attentionNum;
	
	private boolean top;

	public String hxId;
	
	public String getSummary() {
		return summary;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getAssoNo() {
		return assoNo;
	}
	
	/**
	 * @param attentionNum the attentionNum to set
	 */
	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public void setAssoNo(String assoNo) {
		this.assoNo = assoNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {

		return 0;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtra() {
		return extra;
	}

	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}

	public int getRank() {
		return rank;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		// The field order here is the parcel format: AssociationCreator.readAssociation reads
		// assoNo, headUrl, name, description, registerTime, summary, type, top, hxId in exactly
		// this sequence, and reordering one side shifts every later field. rank, extra and
		// attentionNum are not written, so a copy rebuilt from a parcel has them at 0 or null.
		p.writeString(assoNo);
		p.writeString(headUrl);
		p.writeString(name);
		p.writeString(description);
		p.writeString(registerTime);
		p.writeString(summary);
		p.writeInt(type);
		// top travels as a one-element boolean array, matched by the one-element array the creator
		// reads into.
		p.writeBooleanArray(new boolean[]{top});
		p.writeString(hxId);
	}
	
	/**
	 * Android locates the creator through this static field named CREATOR when rebuilding an
	 * Association from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new AssociationCreator();
}
