/*
 * Holds one news list entry as plain strings, set through setters and read by the list adapter.
 * Equality and hashing both use only the title, so two entries with the same title count as one in
 * sets and list lookups even when their id, link or time differ.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.list;

import java.io.Serializable;

/*
 * @upCount: 顶条数
 * */
public final class NewsItem implements Serializable{
	
	private String title;
	private String id;
	private String link;
	private String category;
	private String department;
	private String time;
	private String upCount;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDepartment() {
		return department;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
	public String getUpCount() {
		return upCount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	/*
	 * 重写equals方法，判断新闻标题之间的异同
	 * */
	public boolean equals(Object o) {
		// Any object that isn't a NewsItem, including null, is unequal; otherwise only the titles
		// are compared.
		if (o instanceof NewsItem) {
			return title.equals(((NewsItem) o).title);
		}
		return false;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}

	@Override
	/*
	 * 重写hashCode方法已配合重写equals方法，使用新闻标题计算散列值
	 * */
	public int hashCode() {
		// The hash comes from the title, matching equals. A null title hashes to 0.
		return title == null ? 0 : title.hashCode();
	}

	
}
