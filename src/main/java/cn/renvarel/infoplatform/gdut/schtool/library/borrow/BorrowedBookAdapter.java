/*
 * Shows borrowed-book rows with a renew button only where book_state is the renewable label, and
 * wires that button to a RenewClickListener for the row's renew_bookid. Row state is read from the
 * borrowedBooks list, which RenewTask edits before it asks this adapter to redraw.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Description: 已借书籍面板books的适配器, 除了增加书籍外, 还增加了续借按钮
 */
public class BorrowedBookAdapter extends SimpleAdapter {

	List books;

	Context context;

	public BorrowedBookAdapter(Context context, List books, int loadingLayout, String[] fromArray,
			int[] viewID, List borrowedBooks) {
		super(context, books, loadingLayout, fromArray, viewID);
		// getView and RenewTask read rows from this list by position, so it must line up row for
		// row with the list passed to the superclass.
		this.books = borrowedBooks;
		this.context = context;
	}

	/**
	 * 将books中的书目信息所增加到当前books中
	 * @param appendBooks 待增加的books
	 */
	public void addItems(List appendBooks) {
		for (Map map : (List<Map>) appendBooks) {
			if (map != null) {
				books.add(map);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Button book_reNew = (Button) view.findViewById(R.id.library_my_borrow_listview_item_renew);
		Map map = (Map) books.get(position);
		String bookState = (String) map.get("book_state");
		String bookid = (String) map.get("renew_bookid");
		// The else branch must hide the button because convertView may be a recycled row that
		// showed it before.
		if (bookState.equals("可续借")) {
			book_reNew.setVisibility(View.VISIBLE);
			book_reNew.setOnClickListener(new RenewClickListener(this, bookid));
		} else {
			book_reNew.setVisibility(View.GONE);
		}
		return view;
	}

}
