package cn.renvarel.infoplatform.gdut.association.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * Expandable list of associations by category. Each group entry is both its label and its key into
 * childrenMap.
 */
public class ClassifyExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * 按Group显示的社团信息
	 */
	private List groups;
	/**
	 * 每个Group对应的社团信息
	 */
	private Map childrenMap;

	private Context context;
	
	private ImageLoader imageLoader;

	public ClassifyExpandableAdapter(Context context, List groups, Map childrenMap) {

		ClassifyExpandableAdapter.this.context = context;
		ClassifyExpandableAdapter.this.groups = groups;
		ClassifyExpandableAdapter.this.childrenMap = childrenMap;

		ClassifyExpandableAdapter.this.imageLoader = new ImageLoader(context,
				"association");

	}

	public Association getChildItem(int groupPosition, int childPosition) {
		// Requires a list in childrenMap for this group's key.
		List childList = (List) childrenMap.get(groups.get(groupPosition));
		return (Association) childList.get(childPosition);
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
		
		ClassifyViewHolder viewHolder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.asso_add_interested_classify_item_child, null);
			viewHolder = new ClassifyViewHolder(ClassifyExpandableAdapter.this);
			// headImage
			viewHolder.headImage = (ImageView) view.findViewById(R.id.iv_add_interested_head);
			// name
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_add_interested_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ClassifyViewHolder) view.getTag();
		}
		Association bean = getChildItem(groupPosition, childPosition);
		// Cleared first so a recycled row does not show the previous head.
		viewHolder.headImage.setImageDrawable(null);
		if(bean.getHeadUrl() != null && ! "".equals(bean.getHeadUrl())) imageLoader.displayImage(bean.getHeadUrl(), viewHolder.headImage, false);
		viewHolder.nameText.setText(bean.getName());
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// There is no null check here, so every group needs a list in childrenMap, even an empty
		// one.
		List childList = (List) childrenMap.get(groups.get(groupPosition));
		return childList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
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
		
		ClassifyViewHolder viewHolder;
		// Group rows use their own layout and holder. A recycled view here is expected to carry a
		// ClassifyViewHolder with countText set.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.asso_add_interested_classify_item_group, null);
			viewHolder = new ClassifyViewHolder(ClassifyExpandableAdapter.this);
			// headImage
			viewHolder.headImage = (ImageView) view.findViewById(R.id.iv_add_interested_head);
			// nameText
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_add_interested_name);
			// countText
			viewHolder.countText = (TextView) view.findViewById(R.id.tv_add_interested_child_num);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ClassifyViewHolder) view.getTag();
		}
		// Set on every bind because recycled views keep the icon of their last group.
		if(isExpanded){
			viewHolder.headImage.setImageResource(R.drawable.asso_expand);
		} else {
			viewHolder.headImage.setImageResource(R.drawable.asso_not_expand);
		}
		viewHolder.nameText.setText((CharSequence) groups.get(groupPosition));
		// The badge is hidden for empty groups. A group with 3 children shows "3".
		int count = getChildrenCount(groupPosition);
		if (count != 0) {
			viewHolder.countText.setVisibility(View.VISIBLE);
			// Concatenation turns the count into text, since setText(int) would treat it as a
			// resource id.
			viewHolder.countText.setText("" + count);
		} else {
			viewHolder.countText.setVisibility(View.GONE);
		}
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
}
