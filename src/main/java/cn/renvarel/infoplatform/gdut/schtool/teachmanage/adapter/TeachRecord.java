/*
 * Holds a record of five strings (subject, time, place, teacher and week) with plain getters and
 * setters and no checks, so any field stays null until it is set. Being Serializable, an instance
 * can be put into a Bundle or Intent extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter;

import java.io.Serializable;

public class TeachRecord implements Serializable {
	private String subject;
	private String time;
	private String place;
	private String teacher;
	private String week;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getTeacher() {
		return teacher;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
