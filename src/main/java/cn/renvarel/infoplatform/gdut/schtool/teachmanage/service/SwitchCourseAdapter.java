/*
 * ListView adapter that shows one row per TeachRecord, using the
 * teachmanage_switchcourse_listview_item layout. Rows are recycled. A newly inflated view gets a
 * SwitchCourseViewHolder with its five TextViews, stored as the view's tag. A reused view gets its
 * holder back from the tag, and then all five texts are overwritten for the new position.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachRecord;

import java.util.List;

public class SwitchCourseAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * Raw list: getView casts every element to TeachRecord, so any other element type throws
	 * ClassCastException when its row is drawn.
	 */
	private List items;

	public SwitchCourseAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchCourseViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.teachmanage_switchcourse_listview_item, null);
			holder = new SwitchCourseViewHolder(this);
			holder.seqView = (TextView) convertView
					.findViewById(R.id.time_table_tv_switch_course_item_seq);
			holder.courseNameView = (TextView) convertView
					.findViewById(R.id.time_table_tv_switch_course_item_course_name);
			holder.oldAddrView = (TextView) convertView
					.findViewById(R.id.time_table_tv_switch_course_item_oldAddr);
			holder.newAddrView = (TextView) convertView
					.findViewById(R.id.time_table_tv_switch_course_item_newAddr);
			holder.applyTimeView = (TextView) convertView
					.findViewById(R.id.time_table_tv_switch_course_item_apply_time);
			convertView.setTag(holder);
		} else {
			holder = (SwitchCourseViewHolder) convertView.getTag();
		}
		// The TeachRecord fields carry switch-course data, as SwitchCourseCache and
		// SwitchCourseFetcher fill them: subject holds the sequence, time the course name, place
		// the old address, teacher the new address and week the apply time.
		holder.seqView
				.setText(((TeachRecord) items.get(position)).getSubject());
		holder.courseNameView
				.setText(((TeachRecord) items.get(position)).getTime());
		holder.oldAddrView
				.setText(((TeachRecord) items.get(position)).getPlace());
		holder.newAddrView.setText(((TeachRecord) items.get(position))
				.getTeacher());
		holder.applyTimeView.setText(((TeachRecord) items.get(position))
				.getWeek());

		return convertView;
	}

}
