/*
 * Plain serializable record of a group's id, name, image URL, description, code and untyped item
 * list.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.model;

import java.io.Serializable;
import java.util.List;

public class ProductGroup implements Serializable {
	public String id;
	public String name;
	public String imageUrl;
	public String description;
	public String code;
	public List items;
}
