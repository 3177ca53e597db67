/*
 * Holds five strings (title, content, author, date and summary) with plain getters and setters.
 * Each starts as an empty string, so a getter returns null only after its setter has been passed
 * null.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

public class ApplyInfo {

	private String title = "";
	
	private String content = "";
	
	private String author = "";
	
	private String date = "";
	
	private String summary = "";

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
	
	
}
