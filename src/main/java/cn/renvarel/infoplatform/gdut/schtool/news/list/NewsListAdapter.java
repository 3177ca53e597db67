/*
 * Feeds NewsItem rows to a ListView, where each row inflates or reuses a layout and shows the
 * title, department and time. The adapter keeps the caller's list itself rather than a copy, so
 * clear and addAll change that same list. Neither of them tells the view, so the screen refreshes
 * only after notifyDataSetChanged is called.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {
	ArrayList items;
	LayoutInflater inflater;
	Context context;

	public NewsListAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {
		items.clear();
	}

	public void addAll(ArrayList items) {
		for (Object item : items) {
			this.items.add(item);
		}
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
		if (convertView == null)
			convertView = inflater.inflate(R.layout.news_fragment_listview_item,
					parent, false);
		TextView titleTv = (TextView) convertView
				.findViewById(R.id.news_fragment_listview_item_title_tv);
		TextView departmentTv = (TextView) convertView
				.findViewById(R.id.news_fragment_listview_item_department_tv);
		TextView timeTv = (TextView) convertView
				.findViewById(R.id.news_fragment_listview_item_time_tv);
		NewsItem current = (NewsItem) items.get(position);
		titleTv.setText(current.getTitle());
		String department = current.getDepartment();
		// Department names longer than 13 characters are cut to their first 13 plus "...", so a
		// 20-character name shows as 16 characters; a name of exactly 13 shows whole.
		int length = department.length();
		departmentTv.setText(length > 13 ? department.substring(0, 13) + "..."
				: department);
		timeTv.setText(current.getTime());
		return convertView;
	}

}
