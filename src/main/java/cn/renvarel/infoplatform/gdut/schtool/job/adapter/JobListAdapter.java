/*
 * Extends SimpleAdapter with clear and add operations on a separately passed list, pItems, while
 * SimpleAdapter still builds rows from the list given to super.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JobListAdapter extends SimpleAdapter {
	private List items;

	/**
	 * clearItems and addItems touch pItems only, so they change displayed rows only when the
	 * caller passes the same list for both.
	 */
	public JobListAdapter(Context context, List items, int resource,
			String[] from, int[] to, List pItems) {
		super(context, items, resource, from, to);

		this.items = pItems;
	}

	public void clearItems() {
		items.clear();
	}

	@SuppressWarnings("unchecked")
	public void addItems(List items) {
		Iterator it = items.iterator();
		while (it.hasNext()) {
			// Every non-null element must be a Map or this cast throws ClassCastException; null
			// elements are skipped.
			Map<String, Object> item = (Map<String, Object>) it.next();
			if (null != item) {
				this.items.add(item);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);

		return convertView;
	}
}
