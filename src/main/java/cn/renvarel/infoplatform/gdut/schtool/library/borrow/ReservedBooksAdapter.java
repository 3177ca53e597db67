/*
 * Shows reserved books with SimpleAdapter and wires each row's cancel button to a
 * CancelClickListener. The adapter keeps the very list it was given, so addItems and setData
 * change what is displayed; neither calls notifyDataSetChanged, so callers must do it themselves.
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

public class ReservedBooksAdapter extends SimpleAdapter {
	List items;
	Context context;

	@SuppressWarnings("unchecked")
	public ReservedBooksAdapter(Context context, List data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.items = data;
		this.context = context;
	}

	/**
	 * 向List中添加新数据
	 * 
	 * @param result
	 */
	public void addItems(List result) {
		for (Map oneReservedBook : (List<Map>) result) {
			if (oneReservedBook == null)
				continue;
			items.add(oneReservedBook);
		}
	}

	/**
	 * 用新数据替换List中的内容
	 */
	public void setData(List result) {
		// Passing the displayed list itself would clear it before it is copied and leave it empty,
		// so that case returns with nothing changed.
		if (result == items)
			return;
		items.clear();
		addItems(result);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// 获取到每行显示数据的view
		View v = super.getView(position, convertView, parent);

		// 获取到预约图书的取消按钮
		Button cancel = (Button) v
				.findViewById(R.id.library_my_reserved_listview_item_cancel);

		/*
		 * 获取到取消预约时发送至Server的bookID 以及 去掉其最后两位后的bookID
		 */
		String cancelBookID = (String) ((Map) items.get(position))
				.get("cancel_bookID");
		// Drops the last two characters, e.g. "A123456701" becomes "A1234567"; a value shorter
		// than two characters makes substring throw.
		String bookID = cancelBookID.substring(0, cancelBookID.length() - 2);

		// 给取消按钮设置点击监听事件
		cancel.setOnClickListener(new CancelClickListener(this, cancelBookID,
				bookID));

		return v;

	}
}
