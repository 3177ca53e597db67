/*
 * Holds one name and value pair of strings with plain accessors, and is Serializable so it can be
 * put into a Bundle or Intent extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter;

import java.io.Serializable;

public class TeachItem implements Serializable {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
