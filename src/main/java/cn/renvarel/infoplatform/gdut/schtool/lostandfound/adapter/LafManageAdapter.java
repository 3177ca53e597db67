/*
 * Adapter for a user's own posts, shown as rows with title, browse count, comment count, publish
 * time and a delete checkbox. Rows are inflated once and their child views cached in a ViewHolder
 * stored as the view's tag. Checkbox states live in a static map keyed by row position, filled
 * with false for every item at construction and readable by other code through getCheckedStates.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LafManageAdapter extends BaseAdapter {

	Context context;
	List items;
	/**
	 * Static, so one map is shared by all instances. Each new adapter replaces it, discarding
	 * earlier states.
	 */
	private static HashMap checkedStates;

	public LafManageAdapter(Context mContext, List mItems) {
		super();
		this.items = mItems;
		this.context = mContext;

		// The map must hold an entry for every position before getView runs. Items added to the
		// list later have no entry, and unboxing the null in getView then throws.
		checkedStates = new HashMap();
		initCheckedStates();
	}

	public static HashMap getCheckedStates() {
		return checkedStates;
	}

	private void initCheckedStates() {
		for (int i = 0; i < items.size(); i++)
			getCheckedStates().put(i, false);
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
		ViewHolder holder;
		// A null convertView means a fresh row: inflate it and cache the child views once. A
		// recycled row reuses the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.laf_manage_list_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_laf_manage_list_item_title);
			holder.browseCount = (TextView) convertView.findViewById(R.id.tv_laf_manage_list_item_browse_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.tv_laf_manage_list_item_comment_count);
			holder.publishTime = (TextView) convertView.findViewById(R.id.tv_laf_manage_list_item_publish_time);
			holder.deleteCheck = (CheckBox) convertView.findViewById(R.id.cb_laf_manage_list_item_delete);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map item = (Map) items.get(position);

		// The four text values must be Strings in the map; a value of another type fails the cast.
		holder.title.setText((String) item.get("laf_title"));
		holder.browseCount.setText((String) item.get("browse_count"));
		holder.commentCount.setText((String) item.get("comment_count"));
		holder.publishTime.setText((String) item.get("publish_time"));
		// Sets the checkbox from the shared map each time, so a recycled row does not keep the
		// checked state of the row it showed before.
		holder.deleteCheck.setChecked((Boolean) getCheckedStates().get(position));

		return convertView;
	}

}
