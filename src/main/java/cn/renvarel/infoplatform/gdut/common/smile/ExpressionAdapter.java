package cn.renvarel.infoplatform.gdut.common.smile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;

/**
 * Grid of emoticon pictures: each item is a drawable name ("ee_N", or "delete_expression" for
 * the delete key) and is shown as that drawable.
 */
public class ExpressionAdapter extends ArrayAdapter<String> {

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.common_expression_item, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_common_expression);
		String name = getItem(position);
		int resId = getContext().getResources().getIdentifier(name, "drawable",
				getContext().getPackageName());
		imageView.setImageResource(resId);
		return convertView;
	}
}
