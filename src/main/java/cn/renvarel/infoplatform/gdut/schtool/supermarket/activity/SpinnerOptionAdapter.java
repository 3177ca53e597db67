/*
 * Backs the address spinners with a mutable list of strings, each drawn through one text layout.
 * Callers change the list with clearItems and addItem and then notify the adapter themselves.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.ArrayList;

/**
 * 下拉选项数据适配器
 */
class SpinnerOptionAdapter extends BaseAdapter {

	final DistributionEditActivity activity;

	/**
	 * While chosen is false, position 0 shows "未选择" instead of its own text.
	 */
	boolean chosen = false;
	/**
	 * Raw list, so getText casts each entry to String.
	 */
	ArrayList items;
	Context context;

	public SpinnerOptionAdapter(DistributionEditActivity activity,
			Context context, ArrayList items) {
		this.activity = activity;
		this.items = items;
		this.context = context;
	}

	public String getText(int pos) {
		return (String) items.get(pos);
	}

	public void clearItems() {
		items.clear();
	}

	public void addItem(String s) {
		items.add(s);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getText(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every item reports id 0, so ids cannot tell options apart.
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		// A recycled view is reused, and only a null view inflates the layout.
		if (v == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.supermarket_spinner_textview, null);
		}
		TextView textView = (TextView) v.findViewById(R.id.tv_spinner);
		textView.setText(getText(pos));
		// With items ["A","B"] and chosen false, the rows read "未选择" and "B".
		if (!chosen && pos == 0) {
			textView.setText("未选择");
		}
		return v;
	}

}
