package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.widget.TextView;

/**
 * Holds one timetable row's period and course TextViews. The constructor ignores its adapter
 * argument.
 */
public class TimeTableViewHolder {

	TextView lessonView;
	TextView courseView;

	public TimeTableViewHolder(TimeTableAdapter adapter) {

	}

}
