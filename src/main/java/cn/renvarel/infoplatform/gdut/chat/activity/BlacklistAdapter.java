/*
 * Adapter over a list of username strings that draws each one as an im_row_contact row with only
 * its name text filled in.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import java.util.List;

class BlacklistAdapter extends ArrayAdapter<String> {
	final BlacklistActivity activity;

	public BlacklistAdapter(BlacklistActivity blacklistActivity, Context context,
			int resource, List<String> objects) {
		super(context, resource, objects);

		activity = blacklistActivity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new row with no parent only
		// when none exists. The name is set on every call because a reused row still shows the
		// previous item's text.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.im_row_contact,
					null);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position));
		return convertView;
	}
}
