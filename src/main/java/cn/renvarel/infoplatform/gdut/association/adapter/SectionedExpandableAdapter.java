package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of associations grouped by key, with a fast-scroll index over alphabet. Each
 * entry in groups is also a key into childrenMap.
 */
public class SectionedExpandableAdapter extends BaseExpandableListAdapter
		implements SectionIndexer {
	/**
	 * 按Group显示的社团信息
	 */
	private ArrayList groups;
	/**
	 * 每个Group对应的社团信息
	 */
	private Map childrenMap;
	/**
	 * 每个字母Group开始的position
	 */
	private Map sectionPositions;

	/**
	 * Section labels: index 0 is the up arrow for the "top" group, then A to Z, then "#". Group
	 * order must follow this order for the section positions to line up.
	 */
	private String alphabet = "\u2191ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

	private Context context;

	private ImageLoader imageLoader;

	public SectionedExpandableAdapter(Context context, ArrayList groups,
			HashMap childrenMap) {
		this.context = context;
		this.imageLoader = new ImageLoader(context, "association");

		this.groups = groups;
		this.childrenMap = childrenMap;

		// Each section maps to the number of rows before it. A present key adds its children plus
		// one header row. Example: "top" with 3 children and A with 2 gives arrow 0, A 4, B 7.
		sectionPositions = new HashMap();
		int position = 0;
		for (int i = 0; i < alphabet.length(); i++) {
			String charString = String.valueOf(alphabet.charAt(i));
			sectionPositions.put(charString, position);
			// 第一个分区使用推荐社团（"top"）的数量
			if (i == 0 && childrenMap.get("top") != null) {
				position = position
						+ ((ArrayList) childrenMap.get("top")).size() + 1;
			} else {
				position = position + countRows(charString);
			}
		}
	}

	/**
	 * Rows a key occupies: its children plus one group header, or 0 when the key has no list.
	 */
	public int countRows(String key) {
		List list = (List) childrenMap.get(key);
		return list == null ? 0 : list.size() + 1;
	}

	/**
	 * 获取第groupPosition组中第childPosition项
	 */
	public Association getChildItem(int groupPosition, int childPosition) {
		// Requires a list in childrenMap for this group's key.
		ArrayList childList = (ArrayList) childrenMap.get(groups
				.get(groupPosition));
		return (Association) childList.get(childPosition);
	}

	/**
	 * 获取第groupPosition组中所有信息
	 */
	public ArrayList getChildList(int groupPosition) {
		return (ArrayList) childrenMap.get(groups.get(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		SectionedViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.asso_add_interested_all_item_child, null);
			viewHolder = new SectionedViewHolder(this);
			// headImage
			viewHolder.headImage = (ImageView) view
					.findViewById(R.id.iv_add_interested_head);
			// name
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.tv_add_interested_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SectionedViewHolder) view.getTag();
		}
		Association bean = getChildItem(groupPosition, childPosition);
		// Cleared first so a recycled row does not keep the previous head, which matters most when
		// the URL is empty.
		viewHolder.headImage.setImageDrawable(null);
		if (bean.getHeadUrl() != null && !"".equals(bean.getHeadUrl())) {
			imageLoader.displayImage(bean.getHeadUrl(), viewHolder.headImage, false);
		}
		// 设置社团名称
		viewHolder.nameText.setText(bean.getName());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List tmpList = (List) childrenMap.get(groups.get(groupPosition));
		return tmpList == null ? 0 : tmpList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getChildList(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		SectionedViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.asso_add_interested_all_item_group, null);
			viewHolder = new SectionedViewHolder(this);
			viewHolder.nameText = (TextView) view
					.findViewById(R.id.tv_add_interested_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (SectionedViewHolder) view.getTag();
		}
		// Group 0 gets a fixed label instead of its key, so groups must start with the recommended
		// group.
		if (groupPosition == 0) {
			viewHolder.nameText.setText("推荐社团");
		} else {
			viewHolder.nameText.setText((CharSequence) groups
					.get(groupPosition));
		}
		// 设置背景颜色
		view.setBackgroundResource(R.color.white);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// sectionIndex must lie within alphabet. The constructor stores every character, so the
		// lookup always finds a value to unbox.
		return (Integer) sectionPositions.get(String.valueOf(alphabet
				.charAt(sectionIndex)));
	}

	@Override
	public int getSectionForPosition(int groupPosition) {
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() {
		// One label per character, in the same order used for sectionPositions.
		String[] sections = new String[alphabet.length()];
		for (int i = 0; i < alphabet.length(); i++) {
			sections[i] = String.valueOf(alphabet.charAt(i));
		}
		return sections;
	}

}
