/*
 * Holds a sub title and its content page URL, both fixed at construction. Instances are serialized
 * inside the cached title lists, so serialVersionUID is fixed for reading earlier caches.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import java.io.Serializable;

/**
 * 新生指南的二级标题及其内容页地址，缓存时整体序列化。
 */
public class ChildTitle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;
	private String contentUrl;

	public ChildTitle(String title2, String ieContentUrl) {
		this.title = title2;
		this.contentUrl = ieContentUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getContentUrl() {
		return contentUrl;
	}
}
