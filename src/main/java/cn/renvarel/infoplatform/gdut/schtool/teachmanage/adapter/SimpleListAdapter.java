/*
 * Binds a list of maps to rows with the stock SimpleAdapter behavior. It keeps the same list
 * reference as the base class, so clearItems and addItems change the shown rows in place. addItems
 * drops null entries, and neither method calls notifyDataSetChanged, so the caller has to refresh
 * the view.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleListAdapter extends SimpleAdapter {
	private List items;

	public SimpleListAdapter(Context context, List items, int resource,
			String[] from, int[] to) {
		super(context, items, resource, from, to);
		this.items = items;
	}

	public void clearItems() {
		this.items.clear();
	}

	public void addItems(List items) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Map obj = (Map) it.next();
			if (obj != null)
				this.items.add(obj);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// 在这里，其实处理的就是普通的view,不是很特殊
		return super.getView(position, convertView, parent);
	}

}
