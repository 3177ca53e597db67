/*
 * Wraps a SimpleAdapter around a list of row maps and keeps its own handle to that list, so
 * addItems can append more rows to it in place.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class BookListAdapter extends SimpleAdapter {

	private List books;

	public BookListAdapter(Context context, List data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.books = data;
	}

	/**
	 * 增加书籍到当前adapter中
	 * @param appendBooks - 待增加的书目信息
	 */
	public void addItems(List appendBooks) {
		// Null entries are skipped. Appending here does not redraw anything, so the caller must
		// still call notifyDataSetChanged.
		for (Map map : (List<Map>) appendBooks) {
			if (map != null) {
				books.add(map);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

}
