/*
 * Shows locally saved favourite books. Each row gets a cancel control that deletes the favourite
 * through FavoriteDeleteListener, and a row click handled by BookSearchClickListener with that
 * row's map. Row data is read from the separate favorites list, which addItems, setData and the
 * delete listener change in place.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 为当前显示的收藏书籍增加碑额数据,并展示
 */
public class FavoriteAdapter extends SimpleAdapter {

	Context context;

	List favorites;

	public FavoriteAdapter(Context context, List data, int resource, String[] from, int[] to,
			List favorites) {
		super(context, data, resource, from, to);
		this.context = context;
		this.favorites = favorites;
	}

	/**
	 * 将书目信息增加到当前adapter中
	 * @param appendBooks - 待增加的书目信息
	 */
	public void addItems(List appendBooks) {
		for (Map map : (List<Map>) appendBooks) {
			if (map != null) {
				favorites.add(map);
			}
		}
	}

	/**
	 * 用新数据替换收藏列表的内容
	 */
	public void setData(List books) {
		// Passing the favorites list itself returns early. Otherwise clearing it first would also
		// empty the source before addItems copies from it.
		if (books == favorites)
			return;
		favorites.clear();
		addItems(books);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.library_localfavorite_listview_layout);
		TextView tv = (TextView) view
				.findViewById(R.id.library_localfavorite_listview_item_cancel_btn);
		Map map = (Map) favorites.get(position);
		// This bookID string is the same object that FavoriteDeleteListener later compares against
		// this row's entry.
		String bookid = (String) ((Map) favorites.get(position)).get("bookID");
		tv.setOnClickListener(new FavoriteDeleteListener(this, bookid));
		layout.setOnClickListener(new BookSearchClickListener(this, map));
		return view;
	}

}
