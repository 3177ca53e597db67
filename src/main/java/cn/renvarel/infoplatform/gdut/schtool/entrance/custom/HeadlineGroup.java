/*
 * A serializable first-level heading holding only its title, so heading lists can be cached and
 * read back.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import java.io.Serializable;

/**
 * 新生指南的一级标题，缓存时整体序列化。
 */
public class HeadlineGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	public HeadlineGroup(String title1) {
		this.title = title1;
	}

	public String getTitle() {
		return title;
	}
}
