package cn.renvarel.infoplatform.gdut.association.model;

import java.io.Serializable;

public class ActivityTitle implements Serializable {

	String aaId;// 活动id
	String assoNo;// 社团ID
	String assoName;// 社团名称
	String headUrl;// 社团头像
	String title;// 标题
	String digest;// 摘要
	String titleImageUrl;// 代表图片
	String editTime;// 发布时间
	String contentUrl;// 详细内容
	int browseCount;// 浏览次数
	int replyCount;// 评论数量
	public int index;
	int newState;//新活动标志位

	/**
	 * @return the headUrl
	 */
	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * @param newState the newState to set
	 */
	public void setNewState(int newState) {
		this.newState = newState;
	}

	/**
	 * @param headUrl the headUrl to set
	 */
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getNewState() {
		return newState;
	}
	
	public void setBrowseCount(int browseCount) {
		this.browseCount = browseCount;
	}

	public void setAssoNo(String assoNo) {
		this.assoNo = assoNo;
	}
	
	public String getAssoNo(){
		return assoNo;
	}

	/**
	 * @param replyCount
	 *            the replyCount to set
	 */
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public void setAssoName(String assoName) {
		this.assoName = assoName;
	}

	public String getAssoName() {
		return assoName;
	}

	/**
	 * @param contentUrl
	 *            the contentUrl to set
	 */
	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public int getBrowseCount() {
		return browseCount;
	}

	/**
	 * @param aaId
	 *            the aaId to set
	 */
	public void setAaId(String aaId) {
		this.aaId = aaId;
	}

	/**
	 * @return the replyCount
	 */
	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * @param editTime
	 *            the editTime to set
	 */
	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	/**
	 * @return the contentUrl
	 */
	public String getContentUrl() {
		return contentUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the aaId
	 */
	public String getAaId() {
		return aaId;
	}

	/**
	 * @param digest
	 *            the digest to set
	 */
	public void setDigest(String digest) {
		this.digest = digest;
	}

	/**
	 * @return the editTime
	 */
	public String getEditTime() {
		return editTime;
	}

	/**
	 * @param titleImageUrl
	 *            the titleImageUrl to set
	 */
	public void setTitleImageUrl(String titleImageUrl) {
		this.titleImageUrl = titleImageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDigest() {
		return digest;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}
}
