/*
 * ListView adapter for one day of the timetable. Each row shows a TeachItem's period label and its
 * HTML course text. Rows are recycled through a TimeTableViewHolder stored as the view's tag.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;

import java.util.List;

public class TimeTableAdapter extends BaseAdapter {

	private Context context;
	private List courses;

	public TimeTableAdapter(Context context, List courses) {
		this.context = context;
		this.courses = courses;
	}

	@Override
	public int getCount() {
		return courses.isEmpty() ? 12 : courses.size(); // 当课数据为空是，显示12节
	}

	@Override
	public Object getItem(int position) {
		// For an empty day there is no element to return, so get(position) throws
		// IndexOutOfBoundsException for every position in the 12 rows.
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TimeTableViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.teachmanage_timetable_listview_item, null);
			holder = new TimeTableViewHolder(this);
			holder.lessonView = (TextView) convertView
					.findViewById(R.id.time_table_tv_time_table_item_lesson);
			holder.courseView = (TextView) convertView
					.findViewById(R.id.time_table_tv_time_table_item_course);
			convertView.setTag(holder);
		} else {
			holder = (TimeTableViewHolder) convertView.getTag();
		}
		if (courses.isEmpty()) { // 数据为空显示空白
			// Empty day: the row number is position + 1, so position 0 shows "1" and position 11
			// shows "12", with a blank course.
			holder.lessonView.setText(position + 1 + "");
			holder.courseView.setText("");
		} else {
			// The name is the period label built by TimeTableFetcher or TimeTableCache, such as
			// "3", or "3-4" for merged periods.
			holder.lessonView
					.setText(((TeachItem) courses.get(position)).getName());
			holder.courseView.setText(Html.fromHtml(((TeachItem) courses
					.get(position)).getValue())); // 显示html为字符串的课程信息
		}

		return convertView;
	}

}
