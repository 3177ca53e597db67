/*
 * Fills a fixed menu of icon-and-title rows and highlights the row whose index equals
 * selectedIndex. The iconIds and titles arrays run in parallel and are indexed by position.
 * Callers choose the highlighted row with setSelectedIndex.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

public class MoreMenuAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The index defaults to 0, so the first entry is highlighted until it is set. Setting it does
	 * not refresh the list, so the caller must do that.
	 */
	private int selectedIndex;

	/**
	 * The length of this array sets getCount, so titles needs at least as many entries or getView
	 * reads past its end.
	 */
	private int[] iconIds = { R.drawable.interaction_ic_home,
			R.drawable.interaction_ic_attention,
			R.drawable.interaction_ic_comment, };
	private String[] titles = {
			"全部", "我关注的", "我评论的" };

	public MoreMenuAdapter(Context context) {
		this.context = context;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no data object, so callers work from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.interaction_lv_more_item, null);
		}
		// A recycled row is filled again for its new position.
		TextView titleView = (TextView) convertView
				.findViewById(R.id.tv_more_item_title);

		// 设置图标icon及文本
		Drawable icon = context.getResources().getDrawable(iconIds[position]);
		titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null,
				null);
		titleView.setText(titles[position]);

		// 设置选中状态
		if (selectedIndex == position)
			convertView.setBackgroundResource(R.drawable.interaction_ic_popover_background_highlighted);
		else
			convertView.setBackgroundColor(0x0);

		return convertView;
	}

}
