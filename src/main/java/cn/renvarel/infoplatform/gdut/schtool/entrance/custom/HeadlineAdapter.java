/*
 * Feeds an expandable list from two parallel lists: groups holds each first-level heading, and
 * children holds, at the same index, the list of second-level titles under it. Group and child
 * positions serve directly as ids, and hasStableIds returns false, so the list does not rely on
 * ids across data changes. Row views are inflated once and then reused through convertView. Each
 * bind rewrites the title text, the group's expanded or collapsed indicator and, for a child, a
 * fresh ContentOpenListener holding that child, so a reused row never opens the title it showed
 * before.
 */
package cn.renvarel.infoplatform.gdut.schtool.entrance.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 新生指南标题列表：一级标题为组，二级标题为子项，点击子项打开它的内容页。
 */
public class HeadlineAdapter extends BaseExpandableListAdapter {

	Context context;
	ArrayList<HeadlineGroup> groups;
	List<List<ChildTitle>> children;
	LayoutInflater inflater;

	public HeadlineAdapter(Context context, ArrayList<HeadlineGroup> groups,
			List<List<ChildTitle>> children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The two lists are built in step, but a cached pair may differ in length.
		if (groupPosition >= children.size()) {
			// A group with no matching entry in children shows no rows rather than failing; for
			// example, 5 groups and 4 child lists give group 4 a count of 0.
			return 0;
		}
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newstu_entrance_group_item,
					parent, false);
		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.tv_newstu_entrance_group_title);
		ImageView indicator = (ImageView) convertView
				.findViewById(R.id.iv_newstu_entrance_group_indicator);
		titleView.setText(groups.get(groupPosition).getTitle());
		indicator.setImageResource(isExpanded ? R.drawable.newstu_entrance_group_expanded
				: R.drawable.newstu_entrance_group_collapsed);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newstu_entrance_child_item,
					parent, false);
		}
		TextView titleView = (TextView) convertView
				.findViewById(R.id.tv_newstu_entrance_child_title);
		ChildTitle child = (ChildTitle) getChild(groupPosition, childPosition);
		titleView.setText(child.getTitle());
		// The listener carries the ChildTitle object rather than its position.
		convertView.setOnClickListener(new ContentOpenListener(context, child));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
