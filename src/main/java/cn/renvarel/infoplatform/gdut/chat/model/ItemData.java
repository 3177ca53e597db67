/*
 * Public fields for one item: type, URL, path, width, height.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

public class ItemData {
	public int type;
	public String url;
	public String path;
	public int width;
	public int height;
}
