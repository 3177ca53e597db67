/*
 * Holds one comment as parsed by RemarkLoader.getRemarks. Every field, including the up and down
 * vote counts, keeps the string the server sent. It is Serializable so that instances can be put
 * into Intents or Bundles.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.model;

import java.io.Serializable;

/**
 * 新闻评论
 */
public class Remark implements Serializable{

	private String id;// 评论id
	private String userPhotos;// 用户照片
	private String userNo;// 用户学号
	private String userName;// 用户姓名
	private String content;// 评论内容
	private String addTime;// 评论时间
	/**
	 * Kept as text, so it must be parsed before any arithmetic; the same holds for down.
	 */
	private String up;// 好评数
	private String down;// 差评数
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserPhotos() {
		return userPhotos;
	}
	public void setUserPhotos(String userPhotos) {
		this.userPhotos = userPhotos;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getUp() {
		return up;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getDown() {
		return down;
	}
	public void setUp(String up) {
		this.up = up;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setDown(String down) {
		this.down = down;
	}
	public String getContent() {
		return content;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
