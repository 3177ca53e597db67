/*
 * Shows CET score rows and colors the total-score text by its value. The adapter keeps the same
 * list it hands to SimpleAdapter, so clearItems and addItems change the displayed data directly.
 * addItems skips null entries, and neither method calls notifyDataSetChanged.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CetScoreAdapter extends SimpleAdapter {
	private List items;
	private ColorStateList defaultScoreColor;

	public CetScoreAdapter(Context context, List items, int resource,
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
		View view = super.getView(position, convertView, parent);
		TextView mscoreSum = (TextView) view
				.findViewById(R.id.teachmanage_cet_listview_item_scoresum);
		Map textMap = (Map) items.get(position);
		// The default color is captured only from a freshly inflated view, before any color is
		// set, because recycled views may already be green or red.
		if (convertView == null && defaultScoreColor == null)
			defaultScoreColor = mscoreSum.getTextColors();

		
		String scoreSum = textMap.get("levelScoresum").toString();
		// This keeps the text after the first colon, so "score:480" gives 480, which at 425 or
		// above turns green and below turns red. With no colon, indexOf returns -1 and the whole
		// string is kept.
		scoreSum = scoreSum.substring(scoreSum.indexOf(":")+1);
		
		int score =0;
		try{
			score=Integer.parseInt(scoreSum);
			if (score >= 425){
				mscoreSum.setTextColor(Color.GREEN);
			}
			else{
				mscoreSum.setTextColor(Color.RED);
			}
		}catch(Exception e){
			e.printStackTrace();
			// A non-numeric score restores the default color, so a recycled view does not keep the
			// previous row's color.
			if (defaultScoreColor != null)
				mscoreSum.setTextColor(defaultScoreColor);
		}
		return view;
	}
}
