/*
 * Keeps the five TextViews of one switch-course row, so that SwitchCourseAdapter.getView skips
 * findViewById when a row is reused.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.widget.TextView;

class SwitchCourseViewHolder {

	TextView seqView;
	TextView courseNameView;
	TextView oldAddrView;
	TextView newAddrView;
	TextView applyTimeView;
	SwitchCourseAdapter adapter;
	
	SwitchCourseViewHolder(SwitchCourseAdapter adapter) {
		this.adapter = adapter;
	}

}
