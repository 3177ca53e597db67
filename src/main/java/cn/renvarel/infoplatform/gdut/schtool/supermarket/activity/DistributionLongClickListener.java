/*
 * Opens the action dialog on a long press of a saved entry and remembers its position for
 * DistributionActionListener.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表长按事件监听器
 */
class DistributionLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final DistributionChooseActivity activity;
	
	DistributionLongClickListener(DistributionChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The add row at position size() gets no dialog. Returning false leaves that long press
		// unconsumed, while true stops it here.
		if (activity.distributions.size() != position) {
			activity.selectedPosition = position;
			activity.actionDialog.show();
			return true;
		}
		return false;
	}

}
