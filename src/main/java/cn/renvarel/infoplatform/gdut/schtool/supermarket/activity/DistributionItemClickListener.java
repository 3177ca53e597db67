/*
 * Handles taps in the distribution list. The row just past the last entry opens the add screen.
 * Any other row becomes the only selected entry and is returned to the caller.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.Distribution;

import java.io.Serializable;

/**
 * 列表点击事件监听器
 */
class DistributionItemClickListener implements AdapterView.OnItemClickListener {
	
	final DistributionChooseActivity activity;
	
	DistributionItemClickListener(DistributionChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With 3 entries, positions 0 to 2 are entries and position 3 is the add row.
		if (position != activity.distributions.size()) {
			// Clears every other entry's flag, so exactly one entry is selected after the loop.
			for (int i = 0; i < activity.distributions.size(); i++) {
				if (i != position) {
					((Distribution) activity.distributions.get(i)).selected = false;
				} else {
					((Distribution) activity.distributions.get(i)).selected = true;
				}
			}
			activity.adapter.notifyDataSetChanged();
			Intent intent = new Intent();
			intent.putExtra("distribution", (Serializable) activity.distributions.get(position));
			// Result code 99 carries the chosen entry under "distribution", so the caller must
			// check for 99 rather than RESULT_OK.
			activity.setResult(99, intent);
			activity.finish();
		} else {
			Intent intent = new Intent(activity, DistributionEditActivity.class);
			intent.putExtra("action", "add");
			// Started without a result, so nothing comes back from the add screen to this
			// listener.
			activity.startActivity(intent);
		}
	}

}
