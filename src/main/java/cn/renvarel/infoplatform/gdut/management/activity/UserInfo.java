/*
 * A plain mutable holder for one user's account, profile and student details, two login
 * preferences and a local avatar path, all kept as strings. Every field starts non-null, as "" or
 * a flag text, and UserInfoStore fills, saves and loads it field by field. Equality and hash codes
 * cover only the profile fields. Two objects that differ only in account number, password, user
 * name, certification, school or login flags therefore compare equal.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import java.util.Arrays;

public class UserInfo {

	/**
	 * Account number; the avatar upload sends it as the userNo form value.
	 */
	private String userNo = "";
	/**
	 * Stored through CipherUtil, like every other field, when UserInfoStore saves it.
	 */
	private String password = "";
	/**
	 * A text flag, not a boolean; parseUserInfo copies it unchanged from the iscertificated JSON
	 * key.
	 */
	private String certificated = "0";
	private String nickname = "";
	/**
	 * Comes from user_name in the user JSON and is outside equality, unlike nickname.
	 */
	private String userName = "";
	private String hxId = "";
	private String telLong = "";
	private String telShort = "";
	private String dormitory = "";
	private String signature = "";
	private String gender = "";
	private String birthday = "";
	private String avatar = "";
	private String qq = "";
	private String sinaWeibo = "";
	
	/**
	 * This block is filled from the student JSON in parseUserInfo, as are gender, birthday, qq and
	 * sinaWeibo above.
	 */
	private String school = "";
	private String stuNo = "";
	private String academy = "";
	private String major = "";
	private String grade = "";
	private String userClass = "";

	/**
	 * Held as the text "true" or "false"; parseUserInfo builds both as boolean + "", and neither
	 * takes part in equality.
	 */
	private String savePassword = "false";
	private String autoLogin = "false";
	
	/**
	 * Set by the avatar download thread to the cached file's path; parseUserInfo does not fill it.
	 */
	private String localAvatarPath = "";
	
	public String getUserName() {
		return userName;
	}

	/**
	 * Setters store the value exactly as given, with no trimming or checks.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHxId() {
		return hxId;
	}

	public void setHxId(String hxId) {
		this.hxId = hxId;
	}
	
	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	@Override
	public boolean equals(Object otherObj) {
		boolean equal = false;
		// Requires exactly the same class, so a subclass instance is never equal; then all 17
		// profile fields must match. For example, two objects that differ only in password are
		// equal.
		if(otherObj.getClass() == this.getClass()) {
			UserInfo otherInfo = (UserInfo)otherObj;
			if(this.nickname.equals(otherInfo.nickname)
					&& this.hxId.equals(otherInfo.hxId)
					&& this.signature.equals(otherInfo.signature)
					&& this.gender.equals(otherInfo.gender)
					&& this.birthday.equals(otherInfo.birthday)
					&& this.avatar.equals(otherInfo.avatar)
					&& this.qq.equals(otherInfo.qq)
					&& this.sinaWeibo.equals(otherInfo.sinaWeibo)
					&& this.stuNo.equals(otherInfo.stuNo)
					&& this.academy.equals(otherInfo.academy)
					&& this.major.equals(otherInfo.major)
					&& this.grade.equals(otherInfo.grade)
					&& this.userClass.equals(otherInfo.userClass)
					&& this.dormitory.equals(otherInfo.dormitory)
					&& this.telLong.equals(otherInfo.telLong)
					&& this.telShort.equals(otherInfo.telShort)
					&& this.localAvatarPath.equals(otherInfo.localAvatarPath))
				equal = true;
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Hashes the same 17 fields that equals compares, so equal objects get equal hash codes as
		// hash-based collections require.
		return Arrays.hashCode(new Object[] { nickname, hxId, signature, gender, birthday,
				avatar, qq, sinaWeibo, stuNo, academy, major, grade, userClass, dormitory,
				telLong, telShort, localAvatarPath });
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getCertificated() {
		return certificated;
	}

	public void setCertificated(String certificated) {
		this.certificated = certificated;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getSinaWeibo() {
		return sinaWeibo;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

	public String getDormitory() {
		return dormitory;
	}

	public void setDormitory(String dormitory) {
		this.dormitory = dormitory;
	}

	public String getTelLong() {
		return telLong;
	}

	public void setTelLong(String telLong) {
		this.telLong = telLong;
	}

	public String getTelShort() {
		return telShort;
	}

	public void setTelShort(String telShort) {
		this.telShort = telShort;
	}

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getAcademy() {
		return academy;
	}

	public void setAcademy(String academy) {
		this.academy = academy;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getUserClass() {
		return userClass;
	}

	public void setUserClass(String userClass) {
		this.userClass = userClass;
	}

	public String getSavePassword() {
		return savePassword;
	}

	public void setSavePassword(String savePassword) {
		this.savePassword = savePassword;
	}

	public String getAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(String autoLogin) {
		this.autoLogin = autoLogin;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getLocalAvatarPath() {
		return localAvatarPath;
	}

	public void setLocalAvatarPath(String localAvatarPath) {
		this.localAvatarPath = localAvatarPath;
	}

	/**
	 * Other names callers use for the same fields: the account (user id) is userNo, the avatar URL
	 * is avatar, the IM user name is hxId.
	 */
	public String getUserId() {
		return userNo;
	}

	/**
	 * These aliases have no setters; changes go through setUserNo, setAvatar and setHxId.
	 */
	public String getAccount() {
		return userNo;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getHeadUrl() {
		return avatar;
	}

	public String getNickName() {
		return nickname;
	}

	public String getImUsername() {
		return hxId;
	}

	public String getUsername() {
		return hxId;
	}
	
}
