/*
 * Keeps the very list object given to SimpleAdapter, so clearData and addData change the rows it
 * draws. Callers still have to call notifyDataSetChanged afterwards.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.custom;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter over a list of row maps that the bus screens refill in place.
 */
public class BusResultAdapter extends SimpleAdapter {
	private List data;

	public BusResultAdapter(Context context, List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
	}

	public void clearData() {
		this.data.clear();
	}

	/**
	 * Null rows are skipped. A null rows list itself is not accepted, since iterator() is called
	 * on it.
	 */
	public void addData(List rows) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Map row = (Map) it.next();
			if (row != null)
				this.data.add(row);
		}
	}

	public List getData() {
		return data;
	}
}
