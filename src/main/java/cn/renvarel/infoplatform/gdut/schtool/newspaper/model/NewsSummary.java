/*
 * Holds one entry of a news list as filled in by NewsLoader.getNewsTitles. It is Serializable so
 * that NewsItemClickListener can pass it to the detail screen as an Intent extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.model;

import java.io.Serializable;

/**
 * 新闻的大致摘要
 */
public class NewsSummary implements Serializable {
	
	private String id;// 新闻ID
	private boolean hasImage;// 是否有新闻标题栏的图片
	/**
	 * Empty string when hasImage is false, as NewsLoader sets it.
	 */
	private String imageUrl;// 图片地址
	private String title;// 新闻标题
	private String abstractText;// 新闻摘要
	private String publisher;// 新闻发布者
	private String addTime;// 新闻发布时间
	/**
	 * Holds display text rather than a number, for example "阅读 15", because NewsLoader adds the
	 * label before storing it.
	 */
	private String browseCount;// 浏览次数
	/**
	 * Also display text, such as "3评论".
	 */
	private String commentCount;// 评论次数
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setHasImage(boolean hasImage) {
		this.hasImage = hasImage;
	}
	public boolean isHasImage() {
		return hasImage;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setAbstract(String abstractText) {
		this.abstractText = abstractText;
	}
	public String getAbstract() {
		return abstractText;
	}
	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
	public String getPublisher() {
		return publisher;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setBrowseCount(String browseCount) {
		this.browseCount = browseCount;
	}
	public String getBrowseCount() {
		return browseCount;
	}
	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
	public String getCommentCount() {
		return commentCount;
	}
}
