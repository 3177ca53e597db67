/*
 * Holds seven strings for one contact, set only through the constructor. The constructor takes
 * address before phone and email, unlike the field order, and only id, name, avatar and email have
 * getters.
 */
package cn.renvarel.infoplatform.gdut.chat.model;

public class ContactCard {
	
	private String id;
	private String name;
	private String avatar;
	private String phone;
	private String email;
	private String address;
	private String remark;
	
	public ContactCard(String id, String name, String avatar, String address, String phone,
			String email, String remark) {
		super();
		this.id = id;
		this.name = name;
		this.avatar = avatar;
		this.phone = phone;
		this.email = email;
		this.address = address;
		this.remark = remark;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getEmail() {
		return email;
	}
}
